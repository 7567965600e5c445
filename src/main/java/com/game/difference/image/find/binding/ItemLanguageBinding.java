/*
 * Abstract binding for the settings_language_item layout: it keeps the container, image and title
 * views plus the bound ItemModel, and leaves setItem to a subclass that updates the views. Callers
 * create it through inflate, which asks DataBindingUtil to inflate the layout and build the
 * matching binding, and can then set the item directly or through setVariable.
 */
package com.game.difference.image.find.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.difference.image.find.clean.level.ItemModel;

import find.image.difference.game.com.ver.three.red.R;

public abstract class ItemLanguageBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final RelativeLayout container;
    public final TextView titleView;
    /**
     * Written by the subclass in setItem and read back by getItem and when the views are bound.
     */
    protected ItemModel mItem;

    protected ItemLanguageBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView imageView, RelativeLayout container, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.container = container;
        this.titleView = titleView;
    }

    public ItemModel getItem() {
        return mItem;
    }

    public abstract void setItem(ItemModel item);

    /**
     * The layout's only variable is "item", whose id is 1 (the id setItem reports as changed).
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setItem((ItemModel) variable);
            return true;
        }
        return false;
    }

    /**
     * The item is a plain model, so no observed field can report a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Uses the app-wide default DataBindingComponent, which is null unless one has been set.
     */
    public static ItemLanguageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLanguageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast holds only if the binding built for this layout is an ItemLanguageBinding.
        return (ItemLanguageBinding) DataBindingUtil.inflate(inflater, R.layout.settings_language_item, root, attachToRoot, bindingComponent);
    }
}
