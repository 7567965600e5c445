/*
 * Concrete binding that shows an ItemModel's title in the text view and makes the image visible
 * only for a selected item. setItem and invalidateAll mark dirty bits under a lock and request a
 * rebind; executeBindings later takes and clears those bits and writes the views.
 */
package com.game.difference.image.find.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.difference.image.find.clean.level.ItemModel;

public class ItemLanguageBindingImpl extends ItemLanguageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // bit 1: item changed, bit 2: full rebind requested
    private long mDirtyFlags = -1L;

    public ItemLanguageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps the layout's three views into an array with no includes: index 0 is the container,
        // 1 the title, 2 the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }

    private ItemLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[1]
        );
        this.imageView.setTag(null);
        this.container.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with the full-rebind bit so the first pass binds
        // every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void setItem(ItemModel item) {
        // Stores the item before flagging, so the pass that sees bit 1 reads the new item;
        // notifyPropertyChanged uses the same id 1 that setVariable accepts.
        this.mItem = item;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String title;
        long dirtyFlags;
        boolean selected;
        int isSelectedImage = 0;

        synchronized (this) {
            // Snapshots and clears the flags under the lock, so a setItem arriving during the pass
            // sets fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ItemModel item = mItem;

        if ((dirtyFlags & 3L) != 0L) {
            title = null;
            if (item != null) {
                title = item.getTitle();
                selected = item.isSelected();
            } else {
                selected = false;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags = selected ? dirtyFlags | 8L : dirtyFlags | 4L;
            }

            // 0 is View.VISIBLE and 8 is View.GONE: a selected item shows the image, while an
            // unselected or null item hides it.
            isSelectedImage = selected ? 0 : 8;
        } else {
            title = null;
        }

        if ((dirtyFlags & 3L) != 0L) {
            this.imageView.setVisibility(isSelectedImage);
            TextViewBindingAdapter.setText(titleView, title);
        }
    }
}
