/*
 * Supplies one page of the filter slider: it inflates the slide layout and keeps a reference to
 * its image view. The FileSet and index are assigned through setters in newInstance rather than
 * through constructor arguments.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;

import java.io.File;

public class FilterSlideFragment extends Fragment {
    private View view;

    private int index;
    private ImageView imageView;
    private FileSet fileSet;
    private File file;
    private String fileUrl;

    public static FilterSlideFragment newInstance(FileSet fileSet, int index){
        FilterSlideFragment fragment = new FilterSlideFragment();
        fragment.setFileSet(fileSet);
        fragment.setIndex(index);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_decoration_new_filter_slide, container, false);

        init(view);

        return view;
    }

    private void init(View view) {
        view.findViewById(R.id.filter_slide_bg);
        imageView = view.findViewById(R.id.filter_slide_iv);
    }

    public void setFileSet(FileSet fileSet){
        this.fileSet = fileSet;
    }

    public void setIndex(int index){
        this.index = index;
    }
}
