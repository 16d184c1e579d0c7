/*
 * A RecyclerView that wraps whatever adapter the caller sets in an AdapterWrapper built with a
 * reference to this view. The view also holds a pager, an optional progress view and a refreshing
 * flag alongside that wrapper. setRefreshing flips the flag and tells the wrapper its data
 * changed, either at once or through the handler posting RefreshTask when a layout pass is
 * running. getAdapter hands back the caller's adapter, not the wrapper RecyclerView actually
 * holds.
 */
package com.github.jaltetix.endlessrecyclerview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.AdapterWrapper;
import unnamed.LayoutManagerWrapper;
import unnamed.Pager;
import unnamed.RefreshTask;

public final class EndlessRecyclerView extends RecyclerView {

    /**
     * The adapter given to RecyclerView itself; it stays null until setAdapter is called.
     */
    public AdapterWrapper adapterWrapper;

    public View progressView;

    public Pager pager;

    public boolean refreshing;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    public final Handler handler = new Handler();

    public final RefreshTask refreshTask = new RefreshTask(this);

    public EndlessRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    @Override
    public final RecyclerView.Adapter getAdapter() {
        return this.adapterWrapper.wrappedAdapter;
    }

    @Override
    public final void setAdapter(RecyclerView.Adapter adapter) {
        // Each call builds a fresh wrapper around the new adapter and replaces the previous one.
        this.adapterWrapper = new AdapterWrapper(this, adapter);
        super.setAdapter(this.adapterWrapper);
    }

    @Override
    public final void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager != null) {
            new LayoutManagerWrapper(layoutManager);
        }

        super.setLayoutManager(layoutManager);
    }

    public final void setPager(Pager pager) {
        if (pager == null) {
            throw new NullPointerException("pager is null");
        }
        this.pager = pager;
    }

    public final void setProgressView(int layoutResId) {
        setProgressView(LayoutInflater.from(this.getContext()).inflate(layoutResId, this, false));
    }

    public final void setProgressView(View view) {
        this.progressView = view;
    }

    public final void setRefreshing(boolean refreshing) {
        // Setting the current value again returns early, so no redundant notification is sent.
        if (this.refreshing == refreshing) {
            return;
        }

        this.refreshing = refreshing;
        // Defer the notification while the list cannot be updated directly
        if (this.isComputingLayout()) {
            // RecyclerView throws IllegalStateException if the adapter is notified while it
            // computes a layout, so the refresh runs after the current pass.
            this.handler.post(this.refreshTask);
        } else {
            this.adapterWrapper.notifyDataSetChanged();
        }

    }

    public final void setThreshold(int threshold) {
    }
}
