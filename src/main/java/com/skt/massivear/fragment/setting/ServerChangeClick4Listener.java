/*
 * Click listener that captures the settings fragment and the server change widgets: an edit text,
 * five radio buttons, two check boxes, a scroll view and a popup view. On each click it hands all
 * of them, plus the clicked view, to the fragment's applyServerChange. It stores references rather
 * than values, so applyServerChange sees whatever the widgets hold at click time, not at
 * construction.
 */
package com.skt.massivear.fragment.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

public final class ServerChangeClick4Listener implements View.OnClickListener {
   public final SettingMenuFragment fragment;
   public final EditText editText;
   public final RadioButton radioButton1;
   public final RadioButton radioButton2;
   public final RadioButton radioButton3;
   public final RadioButton radioButton4;
   public final RadioButton radioButton5;
   public final CheckBox checkBox1;
   public final ScrollView scrollView;
   public final View popupView;
   /**
    * checkBox2 comes after popupView in both the constructor and the forwarded call, separate from
    * checkBox1.
    */
   public final CheckBox checkBox2;

   /**
    * All eleven references are stored as given, with no null checks.
    */
   public ServerChangeClick4Listener(SettingMenuFragment fragment, EditText editText, RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5, CheckBox checkBox1, ScrollView scrollView, View popupView, CheckBox checkBox2) {
      this.fragment = fragment;
      this.editText = editText;
      this.radioButton1 = radioButton1;
      this.radioButton2 = radioButton2;
      this.radioButton3 = radioButton3;
      this.radioButton4 = radioButton4;
      this.radioButton5 = radioButton5;
      this.checkBox1 = checkBox1;
      this.scrollView = scrollView;
      this.popupView = popupView;
      this.checkBox2 = checkBox2;
   }

   @Override
   public final void onClick(View view) {
      // Argument order must match applyServerChange. The radio buttons share a type, as do the
      // check boxes, so swapping them still compiles but changes which widget the handler reads.
      this.fragment.applyServerChange(this.editText, this.radioButton1, this.radioButton2, this.radioButton3, this.radioButton4, this.radioButton5, this.checkBox1, this.scrollView, this.popupView, this.checkBox2, view);
   }
}
