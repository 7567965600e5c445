package android.databinding;

import android.view.View;

import com.game.difference.image.find.binding.ItemLanguageBindingImpl;

import find.image.difference.game.com.ver.three.red.R;

/**
 * Layout-to-binding lookup that DataBindingUtil loads from the app, as the data-binding compiler
 * generates it. The only binding layout is settings_language_item, with the variable "item".
 */
class DataBinderMapper {
    static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.settings_language_item) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if ("layout/settings_language_item_0".equals(tag)) {
                return new ItemLanguageBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for settings_language_item is invalid. Received: " + tag);
        }
        return null;
    }

    /**
     * No binding layout has a merge root, so none is bound from several views.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        if ("layout/settings_language_item_0".equals(tag)) {
            return R.layout.settings_language_item;
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        switch (id) {
            case 0:
                return "_all";
            case 1:
                return "item";
        }
        return null;
    }
}
