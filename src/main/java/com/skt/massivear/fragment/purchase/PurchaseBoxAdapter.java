/*
 * Binds purchased products to rows of a storage list, pairing each product with the purchase at
 * the same index of a second list. Each row shows the product's ICON preview, its name and its
 * expiry date. In delete mode a row tap deletes the purchase on the server, and a success reply
 * removes the row. In the other mode a row either opens the content at once when its menu nodes
 * need no update, or shows a download popup whose callback reports the download to the server.
 * currentPosition and popupFragment carry state from the click handlers to the asynchronous
 * replies and callbacks.
 */
package com.skt.massivear.fragment.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.api.model.receive.ProductListApiResponseList;
import com.skt.massivear.api.model.receive.PurchaseListApiResponse;
import com.skt.massivear.api.response.ResultResponse;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.ImageLoadProgress;
import com.skt.massivear.util.MenuTreeManager;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.DepthUIController;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class PurchaseBoxAdapter extends RecyclerView.Adapter<PurchaseBoxAdapter.storageViewHolder> {

    private final String TAG = "!!!PurchaseBoxAdapter!!!";
    private List<ProductListApiResponseList> productList = new ArrayList<>();
    private List<PurchaseListApiResponse.PurchaseListApiResponseList> purchaseList = new ArrayList<>();
    /**
     * Mode string that onBind compares with mode to pick the delete layout and behaviour instead
     * of the download one.
     */
    public static final String MODE_PURCHASE_TRA_DELETE = "#PurchaseTRADelete";
    private String mode;
    /**
     * Latest download popup; the callback in onBind dismisses it after reporting the download.
     */
    private PopupFragment popupFragment;
    /**
     * View hidden by removeItem once no products remain.
     */
    private View parentView;
    /**
     * Row index saved on a delete tap and read by removeItem when the server reply arrives.
     */
    private int currentPosition;
    private Context context;

    private storageClickListener listener;
    interface storageClickListener{
        void iconClick();
    }
    public void setStorageClickListener(storageClickListener listener){
        this.listener = listener;
    }

    /**
     * The lists are stored as references, so removeItem changes the caller's lists.
     */
    public PurchaseBoxAdapter(Context context, List<ProductListApiResponseList> productList, String mode,
                              List<PurchaseListApiResponse.PurchaseListApiResponseList> purchaseList, View parentView){
        this.context = context;
        this.productList = productList;
        this.mode = mode;
        this.purchaseList = purchaseList;
        this.parentView =parentView;
    }

    @NonNull
    @Override
    public storageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.storage_manager_item, parent, false);

        storageViewHolder viewHolder = new storageViewHolder(v, listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull storageViewHolder holder, int position) {
        // The purchase is read by the same index, so the purchase list has to be at least as long
        // as the product list.
        holder.setProduct(productList.get(position));
        holder.setPurchase(purchaseList.get(position));
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the product list alone.
        return productList.size();
    }

    public List<ProductListApiResponseList> getItemList(){
        return productList;
    }

    public class storageViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout itemLayout;

        private ImageView itemImage;
        private ImageView itemImageBlur;

        private CardView itemIconImageDown;
        private CardView itemIconImageDownBlur;
        private ImageView itemIconImageDownImg;

        private TextView title;
        private TextView subTitle;

        private ProductListApiResponseList product;
        private PurchaseListApiResponse.PurchaseListApiResponseList purchase;

        public storageViewHolder(@NonNull View itemView, storageClickListener listener) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.storage_item_layout);
            this.itemImage = itemView.findViewById(R.id.storage_item_img);
            this.itemImageBlur = itemView.findViewById(R.id.storage_item_blur);

            this.itemIconImageDownImg = itemView.findViewById(R.id.storage_item_icon_down);
            this.itemIconImageDown = itemView.findViewById(R.id.storage_item_icon_layout);
            this.itemIconImageDownBlur = itemView.findViewById(R.id.storage_item_icon_blur);

            this.title = itemView.findViewById(R.id.storage_item_name_tv);
            this.subTitle = itemView.findViewById(R.id.storage_item_date_tv);

        }

        public void onBind(final int position){

            // Every ICON preview is loaded into the same ImageView; Glide cancels the earlier
            // request on that target, so the last ICON entry is the one shown.
            for (int i = 0; i < product.previewList.size(); ++i) {
                if ("ICON".equals(product.previewList.get(i).type)) {
                    Glide.with(context)
                            .load(product.previewList.get(i).url)
                            .placeholder(new ImageLoadProgress(context).init())
                            .thumbnail(0.1f)
                            .into(itemImage);
                }
            }
            title.setText(product.name);
            // With an empty purchase list the subtitle is left as it was.
            if (!purchaseList.isEmpty()) {
                // "0" is shown as unlimited. Any other value is parsed as yyyyMMdd and shown as
                // "~yyyy.MM.dd". A parse failure keeps whatever text the recycled holder last had.
                if (!"0".equals(purchase.expireDate)) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                    SimpleDateFormat week = new SimpleDateFormat("~yyyy.MM.dd");
                    try {
                        Date date = format.parse(purchase.expireDate);
                        subTitle.setText(week.format(date));
                    } catch (ParseException e) {
                    }
                } else {
                    subTitle.setText(GlobalTextHelper.getInstance().getText("purchase_expiration_unlimited"));
                }
            }
            // Reset to visible on every bind, because a recycled holder may still be GONE from an
            // earlier row that needed no download.
            itemIconImageDown.setVisibility(View.VISIBLE);
            // Delete mode swaps in the delete icon and shows both blur overlays.
            if (mode.equals(MODE_PURCHASE_TRA_DELETE)) {
                itemIconImageDownImg.setImageResource(R.drawable.ic_delete_small);
                itemImageBlur.setVisibility(View.VISIBLE);
                itemIconImageDownBlur.setVisibility(View.VISIBLE);

                itemLayout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // Saved for removeItem, which runs only after the server reply.
                        currentPosition = position;
                        if (!purchaseList.isEmpty())
                            traNodeDelete( purchaseList.get( position).transactionId);
                    }
                });
            } else {
                // Each menu id of the product is resolved to its node through MenuTreeManager;
                // these nodes are summed here and handed to the download popup.
                List<MenuTree.Node> nodeList = new ArrayList<>();
                for (int i = 0; i < product.menuList.size(); ++i) {
                    nodeList.add(MenuTreeManager.getInstance().getNode(product.menuList.get(i).menuId));
                }

                // Adds the nodes' updateSize values; for example 0 and 12.5 give 12.5, which takes
                // the download branch, while all zeros take the direct-open branch.
                double size = 0;
                for (int i = 0, n = nodeList.size(); i < n; ++i)
                    size += nodeList.get(i).updateSize;

                // Nothing left to download: open the contents directly
                if (size <= 0) {
                    itemIconImageDown.setVisibility(View.GONE);
                    itemLayout.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            // Acts only when a PurchaseBoxFragment is the fragment in the content
                            // container; it then moves to the contents and selects the product's
                            // first menu node.
                            Fragment current = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
                            if ( current instanceof PurchaseBoxFragment) {
                                ((PurchaseBoxFragment)current).moveSelectedContents();
                                DepthUIController.getInstance().selectCustomNode(product.menuList.get(0).menuId);
                            }
                        }
                    });
                } else {
                    itemIconImageDownImg.setImageResource(R.drawable.ic_down_small);
                    itemLayout.setOnClickListener(new OnSingleClickListener() {
                        // Run from the popup callback: it reports the download for this row's
                        // purchase, rebinds all rows so the icons reflect the new sizes, and
                        // closes the popup.
                        public void traNodeDownloadCheckAt(int position) {
                            traNodeDownloadCheck( purchaseList.get( position).productId);
                            notifyDataSetChanged();
                            popupFragment.dismiss();
                        }

                        @Override
                        public void onSingleClick(View view) {
                            // The popup gets the node list and calls this callback; the row
                            // position is captured from the bind.
                            traNodeDownload(nodeList, () -> {
                                traNodeDownloadCheckAt(position);
                            });
                        }
                    });
                }
            }
        }

        public void setProduct(ProductListApiResponseList product) {
            this.product = product;
        }

        public void setPurchase(PurchaseListApiResponse.PurchaseListApiResponseList purchase) {
            this.purchase = purchase;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

    }

    /**
     * The delete request runs on the io scheduler and its reply is observed on the main thread by
     * a consumer built from this adapter and the transaction id.
     */
    public void traNodeDelete( String transactionId) {
        ServerApiClient.getInstance(context).getApiInterface().purchaseDelete(PreferenceManager.getSessionKey(), transactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PurchaseBoxAdapterTraNodeDeleteConsumer(this, transactionId));
    }

    /**
     * Forwards a delete reply to onTraNodeDeleteResult.
     */
    void _lambda$traNodeDelete$0$PurchaseBoxAdapter(String transactionId, Response<ResultResponse> result) throws Exception {
        onTraNodeDeleteResult(transactionId,result);
    }

    /**
     * Only result code "IFH_0000" counts as success; that case logs the transaction id and removes
     * the row, and any other code logs "fail".
     */
    public void onTraNodeDeleteResult(String transactionId, Response<ResultResponse> result) throws Exception{
        if(result.body().result.code.equals("IFH_0000")){
            FirebaseLogHelper.getInstance().logEvent("PURCHASE_BOX_DELETE", "transaction_id", transactionId);
            removeItem();
        }else{
            FirebaseLogHelper.getInstance().logEvent("PURCHASE_BOX_DELETE", "transaction_id", "fail");
        }

    }

    /**
     * Removes the row saved in currentPosition, with its purchase entry when one exists at that
     * index, so the two lists stay aligned.
     */
    public void removeItem(){
        productList.remove(currentPosition);
        // Keep the purchase list aligned with the product list
        if (currentPosition < purchaseList.size())
            purchaseList.remove(currentPosition);
        notifyItemRemoved(currentPosition);
        // Rows after the removed one are rebound so that their click handlers capture their
        // shifted positions.
        notifyItemRangeChanged(currentPosition, productList.size());
        if(productList.size() == 0){
            parentView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new popup in "#TRADownload" mode with the nodes and callback and keeps it in
     * popupFragment, so the callback can dismiss that same popup.
     */
    public void traNodeDownload(List<MenuTree.Node> nodeList, CommonCallback callback) {
        popupFragment = new PopupFragment(GlobalTextHelper.getInstance().getText("purchase_popup_download"), GlobalTextHelper.getInstance().getText("download_poup_text"), GlobalTextHelper.getInstance().getText("common_cancel"), "");
        popupFragment.setModeState("#TRADownload");
        popupFragment.setNodeList(nodeList);
        popupFragment.setPopupCallback(callback);
        popupFragment.show();
    }

    /**
     * Reports a finished download of the product to the server. The reply only decides which
     * analytics value is logged; errors are not handled.
     */
    public void traNodeDownloadCheck( String productId) {
        ServerApiClient.getInstance(MessagingUnityPlayerActivity.getInstance()).getApiInterface().purchaseDownloadCheck(PreferenceManager.getSessionKey(), productId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ResultResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResultResponse> resultResponseResponse) {

                        // Same success code as the delete reply: it logs the product id, and any
                        // other code logs "fail".
                        if (resultResponseResponse.body().result.code.equals("IFH_0000")) {

                            FirebaseLogHelper.getInstance().logEvent("PURCHASE_BOX_DOWNLOAD", "product_id", productId);

                        } else {

                            FirebaseLogHelper.getInstance().logEvent("PURCHASE_BOX_DOWNLOAD", "product_id", "fail");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
