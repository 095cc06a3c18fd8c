/*
 * Fetches ViewModels scoped to one owner and binds a screen's title bar through views.ViewUtils.
 */
package helper;

import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import toolbar.ToolbarBinding;

/** The ViewModels of an owner; bind(view) binds a screen's included title bar. */
public class ViewModelHelper {
    private final ViewModelStoreOwner owner;

    public ViewModelHelper(ViewModelStoreOwner owner) {
        this.owner = owner;
    }

    public <T extends ViewModel> T get(Class<T> type) {
        // A new provider is built on each call, but the owner's store keeps one instance per type,
        // so repeated calls return the same model.
        return new ViewModelProvider(owner).get(type);
    }

    public static ToolbarBinding bind(View view) {
        return views.ViewUtils.bind(view);
    }
}
