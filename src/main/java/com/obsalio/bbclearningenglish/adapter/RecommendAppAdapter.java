/*
 * Backs a ListView with a list of RcmApp entries, each row showing a name, a description and an
 * icon loaded through GlideApp. getView reuses convertView when one is given, keeping the
 * looked-up child views in an AppViewHolder stored as the view's tag. Clicking a row records an
 * analytics event with the app's pid, then launches the app if it is installed or opens its store
 * page otherwise.
 */
package com.obsalio.bbclearningenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elearning.bbclearningenglish.R;
import com.obsalio.bbclearningenglish.AnalyticsTracker;
import com.obsalio.bbclearningenglish.model.config.RcmApp;
import com.obsalio.bbclearningenglish.utils.GlideApp;
import com.obsalio.bbclearningenglish.utils.NetworkUtils;

import java.util.ArrayList;

public class RecommendAppAdapter extends BaseAdapter {
  private static final String TAG = "RecommendAppAdapter";
  private final Context context;
  private ArrayList<RcmApp> apps = null;

  static final class AppViewHolder {
    public ImageView icon;
    public TextView titleView;
    public TextView descriptionView;
  }

  /**
   * The private constructor sets the context. The public one then replaces the list, and a null
   * list falls back to an empty one, so getCount never has a null list to read.
   */
  private RecommendAppAdapter(Context context) {
    this.apps = new ArrayList<RcmApp>();
    this.context = context;
  }

  public RecommendAppAdapter(Context context, ArrayList<RcmApp> listData) {
    this(context);
    this.apps = listData;
    if (this.apps == null) {
      this.apps = new ArrayList<RcmApp>();
    }
  }

  @Override
  public int getCount() {
    return apps.size();
  }

  @Override
  public Object getItem(int idx) {
    return apps.get(idx);
  }

  @Override
  public long getItemId(int idx) {
    // The item id is the position itself.
    return idx;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    View v = convertView;
    if (v == null) {
      LayoutInflater inflater = LayoutInflater.from(this.context);
      v = inflater.inflate(R.layout.list_app_item, null);
      final AppViewHolder holder = new AppViewHolder();

      holder.titleView = (TextView) v.findViewById(R.id.txt_title);
      holder.icon = (ImageView) v.findViewById(R.id.img_icon);
      holder.descriptionView = (TextView) v.findViewById(R.id.txt_des);

      // The holder is kept in the tag so that recycled views skip the findViewById lookups; the
      // code after this block reads it back for both new and reused views.
      v.setTag(holder);
    }

    //Lay item o vi tri thu i - Lay ve 1 doi tuong RcmApp
    final RcmApp app = this.apps.get(position);
    AppViewHolder holder = (AppViewHolder) v.getTag();

    holder.titleView.setText(app.name);
    holder.descriptionView.setText(app.des);
    GlideApp.with(this.context).load(app.icon_link).into(holder.icon);
    // A new listener is set on every getView call so it captures this position's app.
    v.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AnalyticsTracker.trackEvent("RecommendApp", "click-in-rcm-fragment", app.pid);
        // Launch the app if it is installed, otherwise open its store page
        if (NetworkUtils.isAppInstalled(app.pid, context)) {
          context.startActivity(context.getPackageManager().getLaunchIntentForPackage(app.pid));
        } else {
          NetworkUtils.openAppStore(context, app.pid, "list_rcm");
        }
      }
    });
    return v;
  }
}
