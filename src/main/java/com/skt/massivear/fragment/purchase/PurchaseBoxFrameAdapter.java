/*
 * A LinearLayout that shows one titled section of purchased items. It inflates a section layout
 * into itself and backs its vertical RecyclerView with a PurchaseBoxAdapter. That adapter receives
 * the product and purchase lists, the mode string and the inflated view. Callers read the adapter
 * through getPurchaseBoxAdapter to refresh the rows.
 */
package com.skt.massivear.fragment.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.ProductListApiResponseList;
import com.skt.massivear.api.model.receive.PurchaseListApiResponse;

import java.util.List;

public class PurchaseBoxFrameAdapter extends LinearLayout {
    private View view;
    private RecyclerView PurchaseBoxRecyclerview;
    private PurchaseBoxAdapter PurchaseBoxAdapter;

    public PurchaseBoxFrameAdapter(Context context, String adapterTitle, List<ProductListApiResponseList> productList,  String modeState, List<PurchaseListApiResponse.PurchaseListApiResponseList> purchaseList) {
        super(context);
        init(context, adapterTitle, productList, modeState, purchaseList);
    }

    private void init(Context context, String adapterTitle, List<ProductListApiResponseList> productList, String modeState, List<PurchaseListApiResponse.PurchaseListApiResponseList> purchaseList) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot set to true, inflate returns the root, so view refers to this layout
        // itself.
        this.view = layoutInflater.inflate(R.layout.storage_manager_frame_layout, PurchaseBoxFrameAdapter.this, true);
        this.PurchaseBoxRecyclerview = this.view.findViewById(R.id.storage_item_recycler_view);

        // Both lists go to the adapter unchanged, so it receives them in the same pairing the
        // caller built.
        this.PurchaseBoxAdapter = new PurchaseBoxAdapter(context, productList, modeState, purchaseList, this.view);

        this.PurchaseBoxRecyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        this.PurchaseBoxRecyclerview.setAdapter(this.PurchaseBoxAdapter);

        TextView title = view.findViewById(R.id.storage_item_title);
        title.setText(adapterTitle);
    }

    public View getView() {
        return this.view;
    }

    public RecyclerView getPurchaseBoxRecyclerview() {
        return this.PurchaseBoxRecyclerview;
    }

    public PurchaseBoxAdapter getPurchaseBoxAdapter() {
        return this.PurchaseBoxAdapter;
    }
}
