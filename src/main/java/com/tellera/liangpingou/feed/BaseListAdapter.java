package com.tellera.liangpingou.feed;

import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the app's list adapters: gives them the shared image loader.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    /**
     * This is the singleton that KgApp.onCreate initialises, so images work only after that has
     * run.
     */
    protected ImageLoader loader = ImageLoader.getInstance();
}
