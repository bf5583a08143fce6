/*
 * Smiley rating dialog. Rate marks the prompt as never to show again, then sends high ratings to
 * the store page and lower ones to an email chooser naming the chosen smile. Cancel only sets that
 * flag, and later pushes the stored install time forward one day.
 */
package com.rendanex.base.ui.rate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hsalf.smilerating.SmileRating;
import com.rendanex.base.AppPreferences;
import com.rendanex.base.ui.dialog.BaseDialogFragment;
import com.rendanex.callcolor.R;

public class RatingDialog extends BaseDialogFragment {


  @BindView(R.id.smile_rating)
  SmileRating smileRating;

  @Override
  public void onViewReady(View view, Bundle arguments, Bundle savedInstanceState) {
    // The array needs at least five entries, one per smile index 0 to 4; fewer throws
    // ArrayIndexOutOfBoundsException.
    String[] smileyTexts = getResources().getStringArray(R.array.arr_rating);
    smileRating.setNameForSmile(0, smileyTexts[0]);
    smileRating.setNameForSmile(1, smileyTexts[1]);
    smileRating.setNameForSmile(2, smileyTexts[2]);
    smileRating.setNameForSmile(3, smileyTexts[3]);
    smileRating.setNameForSmile(4, smileyTexts[4]);
    // Preselects the highest smile index.
    smileRating.setSelectedSmile(4);

  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_rate;
  }

  @OnClick(R.id.btn_share)
  void onLaterClick() {
    // One day in ms: 1000 * 60 * 60 * 24 = 86,400,000, which fits in an int before widening to
    // long.
    long delay = 1000 * 60 * 60 * 24;
    AppPreferences.getInstance().setInstallTime(AppPreferences.getInstance().getInstallTime() + delay);
    dismiss();
  }

  @OnClick(R.id.btn_cancel_rate)
  void onCancelRateClick() {
    AppPreferences.getInstance().setNeverShowRate(true);
    dismiss();
  }

  @OnClick(R.id.btn_rate)
  void onRateClick() {
    AppPreferences.getInstance().setNeverShowRate(true);

    // The never-show flag is already set, so both branches end the prompt for good.
    if (smileRating.getRating() >= 4) {
      try {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.example.callcolor")));
      } catch (android.content.ActivityNotFoundException anfe) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.callcolor")));
      }
    } else {
      try {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@studio.example"});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_subject_email));
        // getRating() - 1 turns the rating into a smile index, so a rating of 2 names smile 1.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg_content_feedback,
                smileRating.getSmileName(smileRating.getRating() - 1)));
        // Any failure to start the chooser is ignored and the dialog still dismisses.
        startActivity(Intent.createChooser(sendIntent, "Send feedback"));
      } catch (Exception e) {
      }
    }
    dismiss();
  }

}
