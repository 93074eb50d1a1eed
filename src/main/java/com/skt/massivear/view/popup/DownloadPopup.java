/*
 * Popup that offers an extra download for a MenuTree node and shows its progress. setNode must
 * come first: it stores the node and picks the anchor and vertical offset from the node's depth,
 * and init, startDownload and stopDownload all read node.id. init restores the node's last
 * downloading flag from a per-id map and switches between the size-and-underline view and the
 * progress-bar view. onProgress updates the bar only for the current node. onDownloadSuccess
 * clears the id's flag and dismisses when the id matches the currently selected node.
 */
package com.skt.massivear.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.view.DepthUIController;

import java.text.DecimalFormat;
import java.util.HashMap;

public class DownloadPopup extends RelativePopupWindow
{
    /**
     * Compared with node.updateSize, the same number setDownloadSize prints as MB. With
     * dnPopupMode "N", sizes below 30 are handled like mode "H": resume never shows the popup, and
     * init always picks the stopped view.
     */
    public static final float LIGHT_DOWNLOAD_SIZE = 30;

    private View        anchor;
    private View        anchorDepth1;
    private View        anchorDepth2;
    private int         yOffset;
    private int         yOffsetDepth1;
    private int         yOffsetDepth2;
    private TextView    title;
    private TextView    subtitle;
    private TextView    downloadSizeText;
    private Button      clickableArea;
    private View        underline;
    /**
     * Per node id, whether that node was last marked as downloading, so reopening the popup for a
     * node restores its state.
     */
    private HashMap<String, Boolean>    downloadStateHashMap;
    private ProgressBar progressBar;
    private MenuTree.Node node;
    private Context     context;
    private boolean     isDownloading;

    /**
     * The two depth anchors are only stored here; one becomes the active anchor when setNode sees
     * depth 1 or 2.
     */
    public DownloadPopup(Context context, View anchorDepth1, View anchorDepth2)
    {
        downloadStateHashMap = new HashMap<>();

        this.context = context;
        this.anchorDepth1 = anchorDepth1;
        this.anchorDepth2 = anchorDepth2;

        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.download_popup, /*rootView*/ null);

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        title = (TextView)popupView.findViewById(R.id.download_popup_title);
        subtitle = (TextView)popupView.findViewById(R.id.download_popup_text);
        // Must come after title and subtitle are looked up, since it writes to both.
        setTextData();
        downloadSizeText = (TextView)popupView.findViewById(R.id.download_size_text);
        clickableArea = (Button)popupView.findViewById(R.id.clickable_area);
        underline = popupView.findViewById(R.id.underline);
        progressBar = (ProgressBar)popupView.findViewById(R.id.download_progress);
        progressBar.setVisibility(View.GONE);

        // Negative pixel offsets (15dp and 5dp converted to px); setNode copies one into yOffset
        // for a depth 1 or 2 node.
        yOffsetDepth1 = -DimenUtil.dpToPx(context, 15);
        yOffsetDepth2 = -DimenUtil.dpToPx(context, 5);
    }

    public void init()
    {
        // Progress is reset to 0 on every init, before the stored flag is read.
        setDownloadProgress(0);
        isDownloading = false;

        // An id seen for the first time is recorded as not downloading; a known id restores its
        // last flag, for example true after startDownload ran for it.
        if (downloadStateHashMap.containsKey(node.id))
        {
            isDownloading = downloadStateHashMap.get(node.id);
        }
        else
        {
            downloadStateHashMap.put(node.id, false);
        }
		setDownloadSize(node.updateSize);

        // Example: mode "N" with updateSize 12 gives true because 12 < 30, so stopDownload runs
        // even if the map says downloading. Mode "N" with 45 gives false, so a stored true flag
        // brings the progress view back.
        boolean shouldSetDownloadState = node.dnPopupMode.equals("H") || (node.dnPopupMode.equals("N") && (node.updateSize < LIGHT_DOWNLOAD_SIZE));
        if (isDownloading && !shouldSetDownloadState)
        {
            startDownload();
        }
        else
        {
            stopDownload();
        }
    }

    public void onDownloadSuccess(String id)
    {
        // The map write is posted to the UI thread through the activity instead of being done on
        // the calling thread.
        MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> downloadStateHashMap.put(id, false));
        // Success applies to this popup only when the id matches the current depth-two node, or
        // the depth-one node when no depth-two node is set; the dismiss is then also posted to the
        // UI thread.
        boolean isNodeDownloadSuccess = DepthUIController.getInstance().getCurrentDepthTwoNode() != null
                ? id.equals(DepthUIController.getInstance().getCurrentDepthTwoNode().id)
                : id.equals(DepthUIController.getInstance().getCurrentDepthOneNode().id);
        if (isNodeDownloadSuccess)
        {
            MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                dismiss();
            });
        }
    }

    public void onProgress(String id, float progress)
    {
        // Reading the field once into a local means the null check and the id comparison see the
        // same node.
        MenuTree.Node currentNode = node;
        if (currentNode != null && currentNode.id.equals(id))
        {
            // The progress is scaled by 100 and truncated, e.g. 0.457 becomes 45.
            setDownloadProgress((int)(progress * 100));
        }
    }

    public void performClick()
    {
        // Forwards a click only while shown, so a hidden popup never triggers the click listener
        // through this path.
        if (isShowing())
        {
            clickableArea.performClick();
        }
    }

    public void resetNode()
    {
        // After this, resume does nothing until setNode is called again.
        node = null;
    }

    public void resume()
    {
        if (node != null && !isShowing())
        {
            // Shows only when the base fragment's current item is 1 and the node is not one that
            // init would keep in the stopped view.
            boolean shouldShowInMainFragment = FragmentHelper.getBaseFragment()
                    .getCurrentItem() == 1;
            if (shouldShowInMainFragment)
            {
                boolean shouldShowInSubFragment = node.dnPopupMode.equals("H") || (node.dnPopupMode.equals("N") && (node.updateSize < LIGHT_DOWNLOAD_SIZE));
                if (!shouldShowInSubFragment)
                {
                    showOnAnchor(anchor, 1, 0, 0, yOffset);
                }
            }
        }
    }

    /**
     * Overrides what setNode picked; a later setNode for depth 1 or 2 overwrites it again.
     */
    public void setAnchor(View anchor, int yOffset)
    {
        this.anchor = anchor;
        this.yOffset = yOffset;
    }

    public void setDownloadProgress(int value)
    {
        progressBar.setProgress(value);
    }

	public void setDownloadSize(double sizeMB)
	{
		String download = GlobalTextHelper.getInstance().getText("common_download");
		// "#.#" keeps at most one decimal and drops a trailing zero, e.g. 12.34 gives "12.3" and
		// 5.0 gives "5"; DecimalFormat rounds HALF_EVEN by default.
		DecimalFormat decimalFormat = new DecimalFormat("#.#");
		String textSizeMB = decimalFormat.format(sizeMB);
		downloadSizeText.setText(textSizeMB + "MB " + download);
	}

    public void setNode(MenuTree.Node node)
    {
        this.node = node;

        // Any other depth leaves the previous anchor and offset in place.
        if (node.depth == 1)
        {
            anchor = anchorDepth1;
            yOffset = yOffsetDepth1;
        }
        else if (node.depth == 2)
        {
            anchor = anchorDepth2;
            yOffset = yOffsetDepth2;
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener)
    {
        clickableArea.setOnClickListener(onClickListener);
    }

    public void setTextData()
    {
        title.setText(GlobalTextHelper.getInstance().getText("popup_needs_extra_download"));
        subtitle.setText(GlobalTextHelper.getInstance().getText("popup_wifi"));
    }

    public void startDownload()
    {
        isDownloading = true;
        // Recording the flag under the node's id lets a later init for the same node restore the
        // progress view.
        downloadStateHashMap.put(node.id, true);
        downloadSizeText.setVisibility(View.GONE);
        underline.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stopDownload()
    {
        isDownloading = false;
        // Clearing the id's flag makes the next init for this node start in the size view.
        downloadStateHashMap.put(node.id, false);
        downloadSizeText.setVisibility(View.VISIBLE);
        underline.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
