// Stand-in for android.arch.lifecycle:viewmodel (not served in any version): implemented by
// support-fragment's FragmentActivity and Fragment and by extensions' HolderFragment.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
