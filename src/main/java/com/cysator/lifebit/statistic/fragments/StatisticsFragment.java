/*
 * Shows a grid of chart buttons and opens a chart screen for the one tapped. onCreateView inflates
 * the layout, finds the views and creates an empty button list. onViewCreated then starts
 * DataLoaderAsync, which fills that list and enables each button by whether the database holds
 * data of its type. It then moves enabled buttons first and builds the adapter. When the task
 * finishes, the progress indicator fades out, and only then is the adapter attached and the grid
 * faded in.
 */
package com.cysator.lifebit.statistic.fragments;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.statistic.ButtonAdapter;
import com.cysator.lifebit.statistic.activities.ChartDetailActivity;
import com.cysator.lifebit.statistic.model.ButtonDescriptionModel;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFragment extends Fragment{
    /**
     * Intent extra key under which the tapped button's chart type, one of the CHART_ constants
     * below, is passed.
     */
    public static final String CHART_TYPE = "CHART_TYPE";
    public static final int CHART_MASS=1;
    public static final int CHART_BMI=2;
    public static final int CHART_FAT_LEVEL=3;
    public static final int CHART_PRESSURE=4;
    public static final int CHART_WATER_LEVEL=5;
    public static final int CHART_CARBO=6;
    public static final int CHART_PROTEIN=7;
    public static final int CHART_FAT=8;
    public static final int CHART_CALORIES_EATEN=9;
    public static final int CHART_CALORIES_BURNED=10;
    public static final int CHART_CALORIES_SUM=11;
    public static final int CHART_STEPS=12;
    private View mView;
    private GridView gridViewButtons;
    private List<ButtonDescriptionModel> buttonsDesc;
    private ButtonAdapter adapter;
    private CircleProgressBar progress;
    /**
     * Each button carries one of these, and it decides which database check enables the button.
     */
    public enum ButtonDataType { MEASUREMENT, MEASUREMENTBP, USER_FOOD, USER_EXCERCISE, STEPS }
    /**
     * position indexes buttonsDesc, which was sorted before the adapter was built from it. Taps on
     * disabled buttons do nothing.
     */
    AdapterView.OnItemClickListener buttonListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if(buttonsDesc.get(position).isEnabled()) {
                Intent intent = new Intent(getActivity(), ChartDetailActivity.class);
                intent.putExtra(CHART_TYPE, buttonsDesc.get(position).getChartType());
                getActivity().startActivity(intent);
            }
        }
    };


    /**
     * namesId, images, types and chartTypes are parallel: index i of each describes one button, so
     * all four must keep the same order. For example, index 8 pairs label_chart_pressure with
     * MEASUREMENTBP and CHART_PRESSURE.
     */
    private int[] namesId = {R.string.label_chart_mass, R.string.label_chart_calories_eaten,
            R.string.label_chart_calories_burned, R.string.label_chart_calories_sum,
            R.string.label_chart_bmi, R.string.label_chart_carbo,
            R.string.label_chart_fat, R.string.label_chart_fat_level,
            R.string.label_chart_pressure, R.string.label_chart_proteins,
            R.string.label_chart_water, R.string.label_chart_steps};
    private int[] images = {R.drawable.ic_masa_wykres, R.drawable.ic_kalorie_wykres,
            R.drawable.ic_kalorie_wykres, R.drawable.ic_kalorie_wykres,
            R.drawable.ic_bmi_wykres, R.drawable.ic_weglowodany_wykres,
            R.drawable.ic_tluszcz_wykres, R.drawable.ic_tluszcz_trzewny_wykres,
            R.drawable.ic_cisnienie_wykres, R.drawable.ic_proteiny_wykres,
            R.drawable.ic_woda_wykres, R.drawable.ic_stopa_wykres};

    private ButtonDataType[] types = {
            ButtonDataType.MEASUREMENT, ButtonDataType.USER_FOOD,
            ButtonDataType.USER_EXCERCISE, ButtonDataType.USER_FOOD,
            ButtonDataType.MEASUREMENT, ButtonDataType.USER_FOOD,
            ButtonDataType.USER_FOOD, ButtonDataType.MEASUREMENT,
            ButtonDataType.MEASUREMENTBP, ButtonDataType.USER_FOOD,
            ButtonDataType.MEASUREMENT, ButtonDataType.STEPS};

    private int[] chartTypes  = {CHART_MASS, CHART_CALORIES_EATEN, CHART_CALORIES_BURNED,
    CHART_CALORIES_SUM, CHART_BMI, CHART_CARBO, CHART_FAT, CHART_FAT_LEVEL, CHART_PRESSURE, CHART_PROTEIN,
            CHART_WATER_LEVEL, CHART_STEPS};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null container nothing is inflated, findViews is skipped and null is returned,
        // leaving buttonsDesc unset.
        View rootView = null;
        if(container != null){
            mView = inflater.inflate(R.layout.fragment_layout_statistics, null);
            findViews();
            rootView = mView;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The task adds to the buttonsDesc list that findViews created in onCreateView.
        new DataLoaderAsync(view.getContext()).execute();
    }

    /**
     * Moves enabled buttons to the front in size steps while keeping the relative order of both
     * groups. After a move i stays put, because the next unchecked entry has slid into i. Example:
     * [A off, B on, C on] with i=2 gives [C,A,B], then [B,C,A]; then A is off and i drops to 1,
     * ending with B and C ahead of A.
     */
    private void sortViews() {
        // Move enabled buttons to the top positions
        int i = buttonsDesc.size() - 1;
        for(int val = buttonsDesc.size(); val > 0; val--) {
            ButtonDescriptionModel button = buttonsDesc.get(i);
            if(button.isEnabled()) {
                buttonsDesc.remove(i);
                buttonsDesc.add(0, button);
            }
            else
                i--;
        }
    }

    private void findViews(){
        gridViewButtons = (GridView) mView.findViewById(R.id.grid);
        progress = (CircleProgressBar) mView.findViewById(R.id.progressIndicator);
        buttonsDesc = new ArrayList<>();
    }

    /**
     * Only measurements, blood-pressure measurements and user foods are counted, and any other
     * type takes the user-food flag. adapter must already exist, since notifyDataSetChanged is
     * called on it.
     */
    private void disableIfNoData(Context ctxt) {
        // Check if chart buttons should be enabled
        LifebitDAO dbHandl = new LifebitDAO(ctxt);
        dbHandl.openToRead();
        boolean hasMeasurements = dbHandl.getMeasurementCount() != 0;
        boolean hasMeasurementsBP = dbHandl.getMeasurementBPCount() != 0;
        boolean hasUserFoods = dbHandl.getUserFoodCount() != 0;
        dbHandl.close();
        // Disable or enable appropriate buttons in GridView by setting given boolean values
        for(ButtonDescriptionModel button : buttonsDesc) {
            if(button.getType() == ButtonDataType.MEASUREMENT)
                button.setEnabled(hasMeasurements);
            else if(button.getType() == ButtonDataType.MEASUREMENTBP)
                button.setEnabled(hasMeasurementsBP);
            else
                button.setEnabled(hasUserFoods);
        }
        // Notify the adapter so the GridView refreshes
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds and checks the buttons on a background thread; onPostExecute does the display work on
     * the main thread.
     */
    private class DataLoaderAsync extends AsyncTask<Void, Void, List<Boolean>> {
        private Context context;

        DataLoaderAsync(final Context context) {
            this.context = context;
        }

        @Override
        protected List<Boolean> doInBackground(Void... params) {
            // Runs once per entry of images, so the other three arrays must be at least as long.
            for(int i = 0; i < images.length; i++) {
                // Read through the task's own context: the fragment may be detached by the time this
                // runs.
                String name = context.getString(namesId[i]);
                Resources res = context.getResources();
                Bitmap image = BitmapFactory.decodeResource(res, images[i]);
                ButtonDataType type = types[i];
                buttonsDesc.add(new ButtonDescriptionModel(name, image, type, chartTypes[i]));
            }

            // Measurement and steps flags are true when their count is non-zero; food and exercise
            // flags test the dictionary lookups for non-null.
            LifebitDAO dbHandl = new LifebitDAO(context);
            dbHandl.openToRead();
            boolean hasMeasurements = dbHandl.getMeasurementCount() != 0;
            boolean hasMeasurementsBP = dbHandl.getMeasurementBPCount() != 0;
            boolean hasUserFoods = dbHandl.getItemDictionaryDiet() != null;
            boolean hasUserExcercise = dbHandl.getActiveItemDictionary_excer() != null;
            boolean hasSteps = dbHandl.getStepsCount() != 0;
            dbHandl.close();
            // Holds four flags in the order measurements, blood pressure, food, steps; the
            // exercise flag is not included.
            List<Boolean> enabled = new ArrayList<>();
            enabled.add(hasMeasurements);
            enabled.add(hasMeasurementsBP);
            enabled.add(hasUserFoods);
            enabled.add(hasSteps);
            for(ButtonDescriptionModel button : buttonsDesc) {
                if(button.getType() == ButtonDataType.MEASUREMENT)
                    button.setEnabled(hasMeasurements);
                else if(button.getType() == ButtonDataType.MEASUREMENTBP)
                    button.setEnabled(hasMeasurementsBP);
                else if(button.getType() == ButtonDataType.USER_FOOD)
                    button.setEnabled(hasUserFoods);
                else if(button.getType() == ButtonDataType.USER_EXCERCISE)
                    button.setEnabled(hasUserExcercise);
                else if(button.getType() == ButtonDataType.STEPS)
                    button.setEnabled(hasSteps);
            }
            // Must follow the enabling, since sortViews orders by isEnabled.
            sortViews();
            adapter = new ButtonAdapter(context, buttonsDesc);
            try {
                // Adds a 300 ms pause before the result reaches onPostExecute; an interrupt is
                // only logged and the result is still returned.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return enabled;
        }

        @Override
        protected void onPostExecute(List<Boolean> enabled) {
            super.onPostExecute(enabled);
            // Fades the progress indicator to transparent over 500 ms; the grid gets its adapter
            // only when that fade ends.
            progress.animate().setDuration(500).alpha(0.f).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Attaches the adapter built in the background, adds the click listener, and
                    // fades the grid to full opacity over 500 ms.
                    gridViewButtons.setAdapter(adapter);
                    gridViewButtons.setOnItemClickListener(buttonListener);
                    adapter.notifyDataSetChanged();
                    gridViewButtons.animate().alpha(1.f).setDuration(500).start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }
}
