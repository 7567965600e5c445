/*
 * Feeds a RecyclerView with one data-bound row per ItemModel and reports taps as locale codes to
 * the given LanguageSelectListener. Each holder attaches the row's binding and sets itself as the
 * row's click handler. onBindViewHolder swaps in the model at that position, so a click always
 * reads the model currently bound.
 */
package com.game.difference.image.find.clean.presentation.settings.language;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.difference.image.find.clean.level.ItemModel;
import com.game.difference.image.find.binding.ItemLanguageBinding;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private List<ItemModel> languages;
    private LanguageSelectListener listener;

    public LanguageAdapter(List<ItemModel> languages, LanguageSelectListener listener) {

        this.languages = languages;
        this.listener = listener;
    }

    @Override
    public LanguageAdapter.LanguageViewHolder onCreateViewHolder(ViewGroup parent, int id) {
        ItemLanguageBinding itemLanguageBinding = ItemLanguageBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);

        return new LanguageViewHolder(itemLanguageBinding.getRoot());
    }

    @Override
    public void onBindViewHolder(LanguageAdapter.LanguageViewHolder holder, int position) {

        holder.binding.setItem(languages.get(position));
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    /**
     * Inner rather than static, so clicks can reach the adapter's listener.
     */
    public class LanguageViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        ItemLanguageBinding binding;

        public LanguageViewHolder(View itemView) {
            super(itemView);

            // Fetches the binding for the root inflated in onCreateViewHolder, giving the holder
            // access to the bound item.
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            listener.onLanguageSelected(binding.getItem().getLocale());
        }
    }
}
