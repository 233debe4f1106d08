package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

/**
 * Two-text row for a key and its value. The text views are found after inflation and filled by
 * setKeyValue.
 */
public class KeyValueItemView extends RelativeLayout {
  private TextView keyText;
  private TextView valueText;

  public KeyValueItemView(Context context) {
    super(context);
  }

  public KeyValueItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public KeyValueItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public void onFinishInflate() {
    super.onFinishInflate();
    keyText = (TextView) findViewById(R.id.key);
    valueText = (TextView) findViewById(R.id.value);
  }

  /**
   * Fills the row; call it after inflation, when the two text views have been found.
   */
  public void setKeyValue(String key, String value) {
    keyText.setText(key);
    valueText.setText(value);
  }
}
