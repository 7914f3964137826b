/*
 * Each look supplies its feed fragments. The edit and comments screens take the FeedModel of the
 * post concerned, while the feed and new-post screens take no arguments.
 */
package com.ralvevex.newapp12653.model.template.abstracttemplate;

import android.support.v4.app.Fragment;

import com.ralvevex.newapp12653.model.feed.FeedModel;

/**
 * The feed screens of one look.
 */
public abstract class AbstractFeedTemplate {

    public abstract Fragment createFeedFragment();

    public abstract Fragment createNewPostFragment();

    public abstract Fragment createEditPostFragment(FeedModel feed);

    public abstract Fragment createCommentsFragment(FeedModel feedModel);
}
