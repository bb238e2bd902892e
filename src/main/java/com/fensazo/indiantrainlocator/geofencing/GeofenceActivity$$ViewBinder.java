package com.fensazo.indiantrainlocator.geofencing;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fensazo.indiantrainlocator.R;

public class GeofenceActivity$$ViewBinder<T extends GeofenceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_alarm, "field 'vAddAlarm' and method 'onAddAlarmClick'");
    target.vAddAlarm = finder.castView(view, R.id.add_alarm, "field 'vAddAlarm'");
    // The debouncing listener drops rapid repeated clicks, so one tap sends only one add request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAlarmClick(finder.<Button>castParam(p0, "doClick", 0, "onAddAlarmClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.remove_alarm, "field 'vRemoveAlarm' and method 'onRemoveAlarmClick'");
    target.vRemoveAlarm = finder.castView(view, R.id.remove_alarm, "field 'vRemoveAlarm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveAlarmClick(finder.<Button>castParam(p0, "doClick", 0, "onRemoveAlarmClick", 0));
      }
    });
    target.vAlarmDistance = finder.castView(finder.findRequiredView(source, R.id.seek_alarm_distance, "field 'vAlarmDistance'"), R.id.seek_alarm_distance, "field 'vAlarmDistance'");
    target.vAlarmExpiry = finder.castView(finder.findRequiredView(source, R.id.seek_alarm_expiry, "field 'vAlarmExpiry'"), R.id.seek_alarm_expiry, "field 'vAlarmExpiry'");
    target.vExpiry = finder.castView(finder.findRequiredView(source, R.id.expiry, "field 'vExpiry'"), R.id.expiry, "field 'vExpiry'");
    target.vDistance = finder.castView(finder.findRequiredView(source, R.id.distance, "field 'vDistance'"), R.id.distance, "field 'vDistance'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every bound view so the activity holds no view references after unbind.
    target.vAddAlarm = null;
    target.vRemoveAlarm = null;
    target.vAlarmDistance = null;
    target.vAlarmExpiry = null;
    target.vExpiry = null;
    target.vDistance = null;
  }
}
