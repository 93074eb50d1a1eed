/*
 * Builds a horizontal RecyclerView of sound items for one category page, backed by a
 * SoundItemAdapter over the FileSet objects the page was given. Opening the page first clears
 * every item's selected flag, so an earlier choice is not drawn as checked. A touch listener
 * claims each gesture from ancestor views on press, so a swiping container around the list does
 * not take over its horizontal scrolling.
 */
package com.skt.massivear.fragment.decoration.newdesign.sound;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;

import java.util.ArrayList;
import java.util.List;

/**
 * One horizontal page of sound items for a single category. The list is only set through
 * newInstance or setFileSet. init iterates it, and uses an empty list if it is still null.
 */
public class DynamicSoundTabFragment extends Fragment {
    private List<FileSet> fileSetList;
    private RecyclerView recyclerView;
    private SoundItemAdapter adapter;
    private View view;

    public DynamicSoundTabFragment() {
    }

    /**
     * Runs from onCreateView, so the selection reset and a new adapter happen again each time the
     * page's view is recreated.
     */
    private void init(View view) {
        recyclerView = view.findViewById(R.id.sound_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //초기진입 시 카테고리 아이템은 모두 선택 해제하고 시작
        if (fileSetList == null) {
            fileSetList = new ArrayList<>();
        }
        for (FileSet fileSet : fileSetList) {
            fileSet.setSelected(false);
        }

        adapter = new SoundItemAdapter(getContext(), fileSetList);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // On ACTION_DOWN the parent and its ancestors are told not to intercept
                        // the rest of this gesture; returning false still lets the RecyclerView
                        // handle the event itself.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }

                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * The list is kept by reference, so selection changes made elsewhere on these FileSet objects
     * appear on the next bind.
     */
    public static DynamicSoundTabFragment newInstance(List<FileSet> fileSet) {
        DynamicSoundTabFragment fragment = new DynamicSoundTabFragment();
        fragment.setFileSet(fileSet);
        return fragment;
    }

    /**
     * Used by SoundCategoryAdapter.refreshAllItem to redraw this page; it is null until
     * onCreateView has run.
     */
    public SoundItemAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_decoration_new_sound, container, false);
        init(view);
        return view;
    }

    public void setFileSet(List<FileSet> fileSet) {
        this.fileSetList = fileSet;
    }
}
