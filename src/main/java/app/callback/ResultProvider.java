/*
 * Declares execute, which runs a Producer callback and returns a value of that callback's type.
 */
package app.callback;

public interface ResultProvider {
    <T> T execute(Producer<T> callback);
    interface Producer<T> {
        T get();
    }
}
