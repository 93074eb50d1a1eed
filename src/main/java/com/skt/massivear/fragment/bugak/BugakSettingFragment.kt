/*
 * A settings screen inside a fragment. It inflates its layout and fills in the labels of three
 * menu rows, for the stamp tour, the user tip and the AR info. Each row opens another fragment
 * through FragmentHelper. Every view property is found lazily from settingView, so onCreateView
 * must assign settingView before any of them is read. The hardware back key and the on-screen back
 * card both lead to backPressAction, which pops this screen and hands back-key handling to the
 * base fragment's bugakController.
 */
package com.skt.massivear.fragment.bugak

import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.card.MaterialCardView
import com.google.firebase.MessagingUnityPlayerActivity
import com.skt.massivear.R
import com.skt.massivear.fragment.FragmentAnimationType
import com.skt.massivear.fragment.FragmentHelper
import com.skt.massivear.fragment.bugak.stamp.BugakStampFragment
import com.skt.massivear.util.DimenUtil
import com.skt.massivear.util.GlobalTextHelper
import com.skt.massivear.util.OnAvoidMultiClickListener
import com.smarx.notchlib.INotchScreen
import com.smarx.notchlib.NotchScreenManager

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [BugakSettingFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class BugakSettingFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Reading this, or any lazy view below, before onCreateView assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settingView : View;

    /**
     * Each lazy view is looked up once, on first access, and the same reference is kept for the
     * fragment's lifetime.
     */
    val mainLayout : ConstraintLayout by lazy { settingView.findViewById(R.id.bugak_setting_mainLayout) }
    
    val backBtn : MaterialCardView by lazy { settingView.findViewById(R.id.bugak_setting_back_btn) }
    val backImage : ImageView by lazy { settingView.findViewById(R.id.bugak_setting_back_btn_img) }
    
    val stampBtn :  ImageView by lazy { settingView.findViewById(R.id.bugak_setting_stamp) }
    val stampText1 : TextView by lazy { settingView.findViewById(R.id.bugak_setting_stamp_text1) }
    val stampText2 : TextView by lazy { settingView.findViewById(R.id.bugak_setting_stamp_text2) }

    val tipBtn : ImageView by lazy { settingView.findViewById(R.id.bugak_setting_tip) }
    val tipText1 : TextView by lazy { settingView.findViewById(R.id.bugak_setting_tip_text1) }
    val tipText2 : TextView by lazy { settingView.findViewById(R.id.bugak_setting_tip_text2) }

    val infoBtn : ImageView by lazy { settingView.findViewById(R.id.bugak_setting_info) }
    val infoText1 : TextView by lazy { settingView.findViewById(R.id.bugak_setting_info_text1) }
    val infoText2 : TextView by lazy { settingView.findViewById(R.id.bugak_setting_info_text2) }

    
    /**
     * popBackStackImmediate removes this fragment synchronously. After that, the base fragment's
     * bugakController re-runs its own back-button setup, because initBackButtonEvent here had
     * taken focus for the back key.
     */
    private fun backPressAction(){
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate()
        var fragment = FragmentHelper.getBaseFragment();
        fragment.bugakController.initBackButtonEvent();
    }
    
    
    private fun initLayout(){                                                                              
        // The first line of all three rows uses the same text key. Only the second lines differ.
        stampText1.text = GlobalTextHelper.getInstance().getText("setting_bukak")               
        tipText1.text = GlobalTextHelper.getInstance().getText("setting_bukak")                
        infoText1.text = GlobalTextHelper.getInstance().getText("setting_bukak")  
                                                                         
        stampText2.text = GlobalTextHelper.getInstance().getText("setting_stamp_tour")             
        tipText2.text = GlobalTextHelper.getInstance().getText("setting_user_tip")                  
        infoText2.text = GlobalTextHelper.getInstance().getText("setting_ar_info")

        backBtn.setOnClickListener (object : OnAvoidMultiClickListener(){
            override fun onAvoidMultiClick(v: View?) {
                backPressAction();
            }
        })

        // The stamp row's click pushes BugakStampFragment under the tag "BugakStamp" with a
        // RIGHT_TO_LEFT animation. The tip and info rows use the createFragment overload without
        // an animation argument.
        BugakButtonSetter(stampBtn, stampText1, stampText2,
            listener = object : OnAvoidMultiClickListener() {
                override fun onAvoidMultiClick(v: View?) {
                    FragmentHelper.createFragment(
                        BugakStampFragment.newInstance(),
                        "BugakStamp",
                        FragmentAnimationType.RIGHT_TO_LEFT
                    );
                }
            });

        BugakButtonSetter(tipBtn, tipText1, tipText2,
            listener = object : OnAvoidMultiClickListener() {
                override fun onAvoidMultiClick(v: View?) {
                    // The tutorial is created with the fixed argument 4, passed as it stands.
                    FragmentHelper.createFragment(
                        BugakTutorialFragment.newInstance(4),
                        "BugakTutorial");
                }
            });

        BugakButtonSetter(infoBtn, infoText1, infoText2,
            listener = object : OnAvoidMultiClickListener() {
                override fun onAvoidMultiClick(v: View?) {
                    FragmentHelper.createFragment(
                        BugakInfoFragment.newInstance(),
                        "BugakInfo");
                }
            });
    }

    
    /**
     * The root must be focusable in touch mode and hold focus, or its OnKeyListener receives no
     * key events.
     */
    fun initBackButtonEvent(){
        settingView.setFocusableInTouchMode(true);
        settingView.requestFocus();

        settingView.setOnKeyListener { v, keyCode, event ->
            if( keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP ) {
                backPressAction();
                return@setOnKeyListener true;
            }
            false;
        }
    }

    /**
     * The margin is set inside the asynchronous notch callback, not at the moment initNotch
     * returns.
     */
    fun initNotch(view:View){
        NotchScreenManager.getInstance().setDisplayInNotch(MessagingUnityPlayerActivity.getInstance());
    
        NotchScreenManager.getInstance().getNotchInfo(MessagingUnityPlayerActivity.getInstance(), INotchScreen.NotchScreenCallback { info ->
        
            val params = view.getLayoutParams() as ConstraintLayout.LayoutParams
            var defaultMargin = 24;
            var resultMargin  = 0;
            if(info.hasNotch){
                var rects : List<Rect> = info.notchRects;
                
                for(rect in rects){
                    // Each rect overwrites resultMargin, so the bottom edge of the last notch rect
                    // wins.
                    resultMargin = rect.bottom;
                }
            }
    
        
            // The top margin is the larger of the 24dp default converted to pixels and the notch
            // bottom. For example, if 24dp converts to 72px and the notch ends at 100, the margin
            // becomes 100. With no notch, resultMargin stays 0 and 72 is used.
            params.topMargin = Math.max(DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), defaultMargin.toFloat()), resultMargin)
    
            // 다시 배치되도록 요청
            view.layoutParams = params
            view.invalidate() 
        });
    }
    
    
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, both params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        settingView = inflater.inflate(R.layout.fragment_bugak_setting, container, false)
        
        
        // This runs after settingView is assigned, which is what lets backBtn's lazy lookup
        // succeed. initNotch receives the back card, so only that view's top margin moves.
        initNotch(backBtn);
        initBackButtonEvent()
        initLayout();
        return settingView;
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment BugakSettingFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            BugakSettingFragment().apply {
                // The values are stored in the fragment's arguments Bundle, which onCreate reads
                // back, including when the framework recreates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
