// Stand-in for android.arch.core:common 1.1's Function (only 1.0.0, which lacks it, is served);
// livedata 1.1.0's Transformations and the app's cloud classes use it.
package android.arch.core.util;

public interface Function<I, O> {
    O apply(I input);
}
