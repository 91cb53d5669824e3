package app.media

/**
 * A Vorbis comment header: the vendor string and the user comments, as read by
 * app.common.CommonUtils.readVorbisCommentHeader.
 */
class VorbisComment(val vendor: String, val comments: Array<String?>)
