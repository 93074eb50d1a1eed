/*
 * Builds one curation section: a title, a description and a horizontal list whose
 * OpenGalleryCurationAdapter is created here but left for the caller to attach. The section is
 * hidden when built, and callers reach its parts through the getters.
 */
package com.skt.massivear.fragment.opengallery.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.R;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.view.custom.ItemOffsetDecoration;

public class OpenGalleryCurationFrameAdapter extends LinearLayout {
    private View view;

    private ConstraintLayout curationLayout;
    private TextView curationTitle;
    private TextView curationDesc;
    private RecyclerView curationRecyclerview;
    private OpenGalleryCurationAdapter curationAdapter;

    public OpenGalleryCurationFrameAdapter(Context context, String title, String desc, String categoryId) {
        super(context);
        init(context, title, desc, categoryId);
    }

    private void init(Context context, String title, String desc, String categoryId) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this layout itself, so view is the frame and not
        // a separate child.
        view =  layoutInflater.inflate(R.layout.open_curation_layout, this, true);

        curationLayout = view.findViewById(R.id.open_gallery_curation_layout);
        curationRecyclerview = view.findViewById(R.id.open_gallery_curation_recyclerview);
        curationTitle = view.findViewById(R.id.open_gallery_curation_title_tv);
        curationDesc = view.findViewById(R.id.open_gallery_curation_subtitle_tv);
        // categoryId becomes the adapter's curationId, so it must be an integer string for the
        // like cache lookup to succeed.
        curationAdapter = new OpenGalleryCurationAdapter(context, categoryId);
        // Adds a 5.3 dp offset around each tile, converted to pixels for this context.
        curationRecyclerview.addItemDecoration(new ItemOffsetDecoration(DimenUtil.dpToPx(context, 5.3f)));

        curationTitle.setText(title);
        curationDesc.setText(desc);

        // Because view is this frame, the whole section stays hidden until a caller makes it
        // visible.
        view.setVisibility(View.GONE);
    }

    public View getView() { return view; }

    public ConstraintLayout getCurationLayout() { return curationLayout; }

    public RecyclerView getCurationRecyclerview() { return curationRecyclerview; }

    public OpenGalleryCurationAdapter getCurationAdapter() { return curationAdapter; }

}
