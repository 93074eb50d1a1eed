/*
 * A sticker category page whose grid exists only after onCreateView runs. The stored list is then
 * shown in a five-column RecyclerView. Before that, the adapter, layout manager and recycler view
 * getters return null. A setFileSet call made after the view exists changes the field but not the
 * list the adapter already holds.
 */
package com.skt.massivear.fragment.decoration.newdesign.sticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One grid page of stickers for a single category. The list is set through newInstance or
 * setFileSet; init passes it to the adapter, and an empty list if it is still null.
 */
public class DynamicStickerTabFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private StickerItemAdapter adapter;
    private List<FileSet> fileSetList;

    private void init(View view) {
        recyclerView = view.findViewById(R.id.sticker_rv);
        // Five columns; the spacing decoration below gets the same column count, 5, plus a 5 dp
        // gap converted to pixels.
        layoutManager = new GridLayoutManager(getActivity(), 5);
        recyclerView.setLayoutManager(layoutManager);
        //스티커 간 간격
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(5, DimenUtil.dpToPx(getContext(), 5), true);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);

        if (fileSetList == null) {
            fileSetList = new ArrayList<>();
        }
        adapter = new StickerItemAdapter(getContext(), fileSetList);
        recyclerView.setAdapter(adapter);
    }

    public static DynamicStickerTabFragment newInstance(List<FileSet> fileSetList) {
        DynamicStickerTabFragment fragment = new DynamicStickerTabFragment();
        fragment.setFileSet(fileSetList);
        return fragment;
    }

    /**
     * Null until onCreateView has run init.
     */
    public StickerItemAdapter getAdapter() {
        return adapter;
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each call builds a new layout manager and adapter in init, so objects taken from the
        // getters earlier belong to the old view.
        view = inflater.inflate(R.layout.fragment_decoration_new_sticker, container, false);
        init(view);
        return view;
    }

    public void setFileSet(List<FileSet> fileSetList) {
        this.fileSetList = fileSetList;
    }
}
