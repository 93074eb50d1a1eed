package com.skt.massivear.fragment.totalmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.SocialBattleComments;
import com.skt.massivear.api.model.receive.SocialBattleCommentsItem;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.util.PreferenceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Like battle comments for the ViewPager2: one page per COMMENTS_COUNT comments, each page a
 * RecyclerView with a TotalMenuCommentRvAdapter over a copy of that page's comments.
 */
public class TotalMenuCommentViewPagerAdapter extends RecyclerView.Adapter<TotalMenuCommentViewPagerAdapter.CommentPageViewHolder> {
    private Context mContext;
    private List<SocialBattleCommentsItem> itemList;
    private TotalMenuFragment fragment;

    public TotalMenuCommentViewPagerAdapter(Context context, List<SocialBattleCommentsItem> itemList, TotalMenuFragment fragment) {
        this.mContext = context;
        this.itemList = itemList == null ? new ArrayList<>() : new ArrayList<>(itemList);
        this.fragment = fragment;
    }

    /**
     * Number of pages: 0 comments give 0 pages, 3 give 1, 4 give 2.
     */
    @Override
    public int getItemCount() {
        return (itemList.size() + TotalMenuFragment.COMMENTS_COUNT - 1) / TotalMenuFragment.COMMENTS_COUNT;
    }

    @NonNull
    @Override
    public CommentPageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.total_viewpager_comment_page, parent, false);
        return new CommentPageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentPageViewHolder holder, int position) {
        holder.onBind(position);
        // The pager takes the height of its current page, so a rebound current page is measured
        // again once it is laid out.
        holder.itemView.post(() -> {
            if (fragment.commentViewpager != null && fragment.commentViewpager.getCurrentItem() == position) {
                fragment.viewpagerResize(position);
            }
        });
    }

    public void setItemList(List<SocialBattleCommentsItem> list) {
        itemList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a server page of comments. position is the page count before the append: the last
     * old page may be filled up, and the pages from position on are new.
     */
    public void addAllList(List<SocialBattleCommentsItem> list, int position) {
        if (list == null || list.isEmpty()) return;
        itemList.addAll(list);
        if (position > 0) {
            notifyItemChanged(position - 1);
        }
        notifyItemRangeInserted(position, getItemCount() - position);
    }

    /**
     * Removes the comment with this id; the later comments move up one place, so the pages are
     * rebound.
     */
    public void deleteItem(String commentId) {
        int index = indexOf(commentId);
        if (index < 0) return;
        itemList.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Stores an edited comment. position is its row on the page; the comment is found by id.
     */
    public void setItem(SocialBattleCommentsItem item, int position) {
        int index = indexOf(item.getCommentsId());
        if (index >= 0) {
            itemList.set(index, item);
        }
    }

    /**
     * Reads the loaded comments again (after a login the "mine" flags change), stores the new
     * flags, and answers whether the comment with this id is the user's own.
     */
    public void renewIsMy(String commentId, CommentRenewListener listener) {
        int pgSize = Math.max(itemList.size(), TotalMenuFragment.COMMENTS_PGSIZE);
        ServerApiClient.getInstance(mContext).getApiInterface()
                .getRxSocialBattleComments(PreferenceManager.getSessionKey(), "1", null, String.valueOf(pgSize), "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TotalMenuCommentRenewConsumer(this, commentId, listener), new TotalMenuCommentRenewErrorConsumer(this, listener));
    }

    void onRenewIsMyResponse(String commentId, CommentRenewListener listener, Response<SocialBattleComments> response) {
                    if (response.body() == null || !"IFH_0000".equals(response.body().getResult().getCode())
                            || response.body().getDataSet() == null || response.body().getDataSet().getCommentsList() == null) {
                        listener.onFail();
                        return;
                    }
                    boolean isMine = false;
                    for (SocialBattleCommentsItem renewed : response.body().getDataSet().getCommentsList()) {
                        int index = indexOf(renewed.getCommentsId());
                        if (index >= 0) {
                            itemList.get(index).setIsMyComment(renewed.getIsMyComment());
                        }
                        if (renewed.getCommentsId() != null && renewed.getCommentsId().equals(commentId)) {
                            isMine = "Y".equals(renewed.getIsMyComment());
                        }
                    }
                    listener.onSuccess(isMine);
    }

    void onRenewIsMyError(CommentRenewListener listener, Throwable err) {
        listener.onFail();
    }

    private int indexOf(String commentId) {
        if (commentId == null) return -1;
        for (int i = 0; i < itemList.size(); i++) {
            if (commentId.equals(itemList.get(i).getCommentsId())) return i;
        }
        return -1;
    }

    public class CommentPageViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public CommentPageViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.total_comment_page_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setOnTouchListener(new TotalMenuCommentPageTouchListener(this));
        }

        void onBind(int page) {
            int start = page * TotalMenuFragment.COMMENTS_COUNT;
            int end = Math.min(itemList.size(), start + TotalMenuFragment.COMMENTS_COUNT);
            List<SocialBattleCommentsItem> pageList = new ArrayList<>(itemList.subList(start, end));
            recyclerView.setAdapter(new TotalMenuCommentRvAdapter(mContext, pageList, TotalMenuCommentViewPagerAdapter.this));
        }

        /**
         * A touch on a page keeps the base pager from taking the swipe, as the other total menu
         * pagers do; the comment pager hands input back when it settles, and up or cancel does
         * too. Returning false leaves the touch to the page.
         */
        boolean onPageTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                FragmentHelper.getBaseFragment().setUserInputEnabled(false);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                FragmentHelper.getBaseFragment().setUserInputEnabled(true);
            }
            return false;
        }
    }
}
