// Stands in for androidx.databinding:viewbinding (not served): the interface PermissionX's generated
// dialog bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
