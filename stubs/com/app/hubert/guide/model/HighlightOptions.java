// Stand-in for NewbieGuide's HighlightOptions (not served by Maven Central): the extra settings of a highlight (none used here).
package com.app.hubert.guide.model;

public class HighlightOptions {
    public static class Builder {
        public HighlightOptions build() {
            return new HighlightOptions();
        }
    }
}
