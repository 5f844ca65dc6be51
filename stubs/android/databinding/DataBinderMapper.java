// Stand-in for the data binding compiler's generated DataBinderMapper (legacy android.databinding; normally generated per app): finds an app's binding class by layout name.
package android.databinding;

import android.view.View;

import java.lang.reflect.Method;

/**
 * Maps a layout to its binding class the way the generated mapper does: layout
 * "mutual_follow_list_item" is bound by com.sohu.kan.databinding.MutualFollowListItemBinding,
 * whose bind(View, DataBindingComponent) checks the root's "layout/..._0" tag. A layout without
 * a binding class gives null, as DataBindingUtil expects.
 */
class DataBinderMapper {
    /** The app's minSdkVersion, which the binding library reads. */
    static final int TARGET_MIN_SDK = 21;
    private static final String BINDING_PACKAGE = "com.sohu.kan.databinding.";
    private static final String R_LAYOUT = "com.sohu.kan.R$layout";

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        String layout = view.getResources().getResourceEntryName(layoutId);
        try {
            Class<?> binding = Class.forName(BINDING_PACKAGE + className(layout));
            Method bind = binding.getMethod("bind", View.class, DataBindingComponent.class);
            return (ViewDataBinding) bind.invoke(null, view, bindingComponent);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }

    /** The generated bindings bind single roots only; merged layouts are not used. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return views.length == 1 ? getDataBinder(bindingComponent, views[0], layoutId) : null;
    }

    /** "layout/mutual_follow_list_item_0" gives R.layout.mutual_follow_list_item, 0 when unknown. */
    int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/")) {
            return 0;
        }
        String layout = tag.substring("layout/".length(), tag.lastIndexOf('_'));
        try {
            return Class.forName(R_LAYOUT).getField(layout).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /** The bindings use plain variable ids and the app has no BR class naming them. */
    String convertBrIdToString(int id) {
        return null;
    }

    private static String className(String layout) {
        StringBuilder sb = new StringBuilder();
        for (String part : layout.split("_")) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return sb.append("Binding").toString();
    }
}
