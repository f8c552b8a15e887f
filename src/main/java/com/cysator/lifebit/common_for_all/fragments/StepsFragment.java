/*
 * Shows today's step count as a circle chart measured against the user's step goal. onViewCreated
 * reads the goal from Prefs, creates a FitStepsReader and writes the goal label. Each onResume
 * clears the chart container and connects the reader, with this fragment receiving the connection
 * callbacks. onConnected reads today's total for the span from start to end of the current day,
 * then draws the chart and disconnects. If the connection fails, the code shows a Google Play
 * services error dialog, or hands the result to MainActivity for resolution and reconnects if that
 * succeeds.
 */
package com.cysator.lifebit.common_for_all.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.activities.MainActivity;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.utils.Constants;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.common_for_all.views.CustomTypefaceSpan;
import com.cysator.lifebit.common_for_all.views.circleChart.ChartBuilder;
import com.cysator.lifebit.common_for_all.views.circleChart.CircleChart;
import com.cysator.lifebit.steps.FitStepsReader;
import com.cysator.lifebit.steps.StepDailyCallback;
import com.cysator.lifebit.steps.StepDailyValue;

import java.util.Date;
import java.util.List;

public class StepsFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = StepsFragment.class.getSimpleName();

    /**
     * Duration and delay passed to circleChart.start; DELAY is half of DURATION, giving 500.
     */
    public static final int DURATION = 1000;
    public static final int DELAY = DURATION / 2;

    private View mView;
    private TextView tvGoal;

    private CircleChart circleChart;
    private RelativeLayout containerCircleChart;

    /**
     * Keeps its last value when a read returns no entries, so the first draw without data shows 0.
     */
    private int todayStepsValue = 0;
    /**
     * Replaced by the stored goal in onViewCreated before any label or chart uses it.
     */
    private int goalSteps = Constants.DEFAULT_STEPS_GOAL;

    private FitStepsReader fitStepsReader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container != null) {
            mView = inflater.inflate(R.layout.fragment_layout_steps, null);
            return mView;
        }
        return null;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        goalSteps = Prefs.getUserStepsGoal(getActivity());
        fitStepsReader = new FitStepsReader();
        findViews();
        clearActionBarLogo();
        prepareLabels();

        View container = view.findViewById(R.id.container);
        container
                .animate()
                .alpha(1f)
                .setDuration(500)
        ;

    }

    @Override
    public void onResume() {
        super.onResume();
        prepareChart();
    }

    private void findViews() {

        containerCircleChart = (RelativeLayout) mView.findViewById(R.id.container_circle_chart);
        tvGoal = (TextView) mView.findViewById(R.id.tv_goal);

    }

    private void clearActionBarLogo() {
        getActivity().getActionBar().setIcon(R.drawable.empty_drawable);
    }

    private void prepareLabels() {
        // The span covers the trailing goal number only: with a goal of 10000 it spans the last 5
        // characters, so only the number is bold and coloured.
        SpannableString spannableString = new SpannableString(getString(R.string.steps_circle_chart_title) + ' ' + goalSteps);
        spannableString.setSpan(new CustomTypefaceSpan("", Typeface.DEFAULT_BOLD, getResources().getColor(R.color.text_inside_circle_chart_steps)), spannableString.length() - String.valueOf(goalSteps).length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvGoal.setText(spannableString);

    }

    private void prepareChart() {

        // Each resume draws a new chart, so the old one is removed first to avoid stacking them.
        containerCircleChart.removeAllViews();
        fitStepsReader.connect(getActivity(), this, this);

    }

    private void setupCircleChart() {

        // Posting delays measurement until the container has been laid out; the chart is a square
        // on the smaller side, so 1080×700 gives 700.
        containerCircleChart.post(() -> {

            int smallerDimension = Math.min(containerCircleChart.getWidth(), containerCircleChart.getHeight());
            createStepsChart(smallerDimension, todayStepsValue, goalSteps, true);

        });

    }

    private void createStepsChart(int size, float userValue, float creditValue, boolean hasShadow){

        // The read callback can arrive after the fragment is detached, when getActivity is null
        // and resources cannot be read.
        if (getActivity() != null) {

            circleChart = ChartBuilder.buildCircleStepsChart(getActivity(),
                    userValue,
                    creditValue,
                    getResources().getDimensionPixelSize(R.dimen.circle_chart_stroke_width_large),
                    hasShadow,
                    getString(R.string.steps_circle_second_label),
                    getString(R.string.steps_circle_third_label));

            setChart(size);

        }

    }

    private void setChart(int size) {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        containerCircleChart.addView(circleChart, layoutParams);
        circleChart.start(DURATION, DELAY);

    }

    private void readStepsFail() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(R.string.steps_read_to_circle_chart_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // The current time picks the day; the Tools helpers turn it into that day's start and end
        // bounds.
        long now = (new Date()).getTime();
        fitStepsReader.readTotalStepsPerDay(
                Tools.getDateStartOfGivenDay(now),
                Tools.getDateEndOfGivenDay(now),
                new StepDailyCallback() {
                    @Override
                    public void onSuccess(List<StepDailyValue> steps) {
                        // Only the first entry is used; a null or empty list leaves the previous
                        // value, and the chart is still drawn.
                        if(steps != null && steps.size() > 0 && steps.get(0) != null) {
                            todayStepsValue = steps.get(0).getStepsValue();
                        }
                        setupCircleChart();
                        // The reader is disconnected after every read, so the next onResume
                        // connects again.
                        fitStepsReader.disconnect();
                    }
                    @Override
                    public void onFailure(@NonNull Status status) {
                        readStepsFail();
                        fitStepsReader.disconnect();
                    }
                });

    }

    @Override
    public void onConnectionSuspended(int cause) {

        // Other causes are not logged but are still reported to the user as a failed read.
        if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
            Log.i(TAG, "Connection lost.  Cause: Network Lost.");
        } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
            Log.i(TAG, "Connection lost.  Reason: Service Disconnected");
        }
        readStepsFail();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {

        Log.i(TAG, "Connection failed. Cause: " + result.toString());

        if (!result.hasResolution()) {
            // Request code 0; the dialog needs an activity, so none is shown once the fragment is
            // detached.
            if (getActivity() != null) {
                GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), getActivity(), 0).show();
            }
        } else {

            // The host is cast to MainActivity, which attempts the resolution; on success
            // prepareChart clears the container and connects again, and otherwise the failure
            // toast is shown.
            if (getActivity() != null) {
                ((MainActivity) getActivity()).onSynchroNeedActivitySolution(success -> {
                    if(success)
                        prepareChart();
                    else
                        readStepsFail();
                }, result);
            }

        }

    }

}
