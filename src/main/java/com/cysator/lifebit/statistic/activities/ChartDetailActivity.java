/*
 * Shows a full-screen line chart for one statistic chosen by the chart-type extra in the starting
 * intent. onCreate binds the views, then prepereChartData sends the type to a prepare method that
 * replaces the generators list with newly generated ChartDataGenerator objects;
 * populateChartDataToView then copies each generator's series, axis formatters and legend entry
 * into the ChartView and LegendView. The title is the resource string followed by the first
 * generator's name. A one-shot global-layout listener sets the background image's height from its
 * measured width once layout has run.
 */
package com.cysator.lifebit.statistic.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.statistic.fragments.StatisticsFragment;
import com.cysator.lifebit.statistic.model.charts.BmiChartGenerator;
import com.cysator.lifebit.statistic.model.charts.CaloriesBurntDataGenerator;
import com.cysator.lifebit.statistic.model.charts.CaloriesEatenDataGenerator;
import com.cysator.lifebit.statistic.model.charts.CaloriesSumDataGenerator;
import com.cysator.lifebit.statistic.model.charts.CarboDataGenerator;
import com.cysator.lifebit.statistic.model.charts.ChartDataGenerator;
import com.cysator.lifebit.statistic.model.charts.DiaPressureChartGenerator;
import com.cysator.lifebit.statistic.model.charts.FatDataGenerator;
import com.cysator.lifebit.statistic.model.charts.FatLevelChartGenerator;
import com.cysator.lifebit.statistic.model.charts.MassChartGenerator;
import com.cysator.lifebit.statistic.model.charts.ProteinDataGenerator;
import com.cysator.lifebit.statistic.model.charts.PulseChartGenerator;
import com.cysator.lifebit.statistic.model.charts.StepsDataGenerator;
import com.cysator.lifebit.statistic.model.charts.SysPressureChartGenerator;
import com.cysator.lifebit.statistic.model.charts.WaterChartGenerator;
import com.cysator.lifebit.statistic.views.ChartView;
import com.cysator.lifebit.statistic.views.LegendView;
import com.cysator.lifebit.statistic.views.viewDataModel.LegendData;

import java.util.ArrayList;
import java.util.List;

public class ChartDetailActivity extends Activity {

  /**
   * Upper limit passed to the chart's setMaxDataVisible.
   */
  private static final int MAX_VISIBLE_DATA = 30;
  /**
   * Used both as the chart's visible data width and its minimum visible count.
   */
  private static final int VISIBLE_DATA_WIDTH = 7;

  private ChartView chartView;
  private LegendView legendView;
  /**
   * Stays null until a generator reports a legend, and the legend view is shown only then.
   */
  private List<LegendData> legendData;
  /**
   * Rebuilt by whichever prepare method runs; it must be filled before populateChartDataToView and
   * before the title reads element 0.
   */
  private List<ChartDataGenerator> generators;
  private View viewNoData;
  private ImageView chartBackgroundImageView;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chart_layout);
    chartBackgroundImageView = (ImageView) findViewById(R.id.charBackgroundImageview);

    initViews();
    String wykres = getStringFromResource(R.string.chart_activity_title);
    // An intent without the extra gets -1, which goes to the default branch: the activity finishes
    // and an empty string is appended to the title.
    wykres += " " + prepereChartData(getIntent().getIntExtra(StatisticsFragment.CHART_TYPE, -1));
    Tools.setupActionBar(this, wykres, getActionBar());

    // The image width is 0 until layout has run, so the resize waits for a layout pass.
    ViewTreeObserver treeObserver = chartBackgroundImageView.getViewTreeObserver();
    treeObserver.addOnGlobalLayoutListener(treeObserverListener);

  }

  private void calculateBackgroundImageSize() {

    int width = chartBackgroundImageView.getWidth();
    // Height keeps a fixed width-to-height ratio, e.g. a width of 1000 px gives (int)(1000 *
    // 0.664) = 664 px.
    int height = (int) (width * 0.664);
    ViewGroup.LayoutParams params = chartBackgroundImageView.getLayoutParams();
    params.height = height;

    // requestLayout makes the changed LayoutParams height take effect.
    chartBackgroundImageView.requestLayout();

  }

  private ViewTreeObserver.OnGlobalLayoutListener treeObserverListener =
      new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {

          calculateBackgroundImageSize();

          // Removed after the first call, so the resize runs once; otherwise the requestLayout it
          // causes would fire this listener again.
          chartBackgroundImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        }

      };

  private void showLegend() {
    legendView.setVisibility(View.VISIBLE);
  }

  /**
   * wysietla wykres
   *
   * @param chartType określa który wykres ma zostać wyświetlony
   */
  private String prepereChartData(int chartType) {
    switch (chartType) {
      case StatisticsFragment.CHART_MASS:
        prepareMassData();
        break;
      case StatisticsFragment.CHART_BMI:
        prepareBMIData();
        break;
      case StatisticsFragment.CHART_FAT_LEVEL:
        prepareFatLevelData();
        break;
      case StatisticsFragment.CHART_PRESSURE:
        preparePressureData();
        break;
      case StatisticsFragment.CHART_WATER_LEVEL:
        prepareWaterLevelData();
        break;
      case StatisticsFragment.CHART_CARBO:
        prepareCarboData();
        break;
      case StatisticsFragment.CHART_PROTEIN:
        prepareProteinData();
        break;
      case StatisticsFragment.CHART_FAT:
        prepareFatData();
        break;
      case StatisticsFragment.CHART_CALORIES_EATEN:
        prepareCaloriesEatenData();
        break;
      case StatisticsFragment.CHART_CALORIES_BURNED:
        prepareCaloriesBurntData();
        break;
      case StatisticsFragment.CHART_CALORIES_SUM:
        prepareCaloriesSumData();
        break;
      case StatisticsFragment.CHART_STEPS:
        prepareStepsData();
        break;
      default:
        finish();
        return "";
    }

    // Only reached for a recognised chart type, so generators is not null here.
    populateChartDataToView();

    /* prepare legend */
    if (legendData != null) {
      legendView.setLegendData(legendData);
      showLegend();
    }
    chartView.setVisibleDataWidth(VISIBLE_DATA_WIDTH);
    chartView.setMinDataVisible(VISIBLE_DATA_WIDTH);
    chartView.setMaxDataVisible(MAX_VISIBLE_DATA);

    // For the pressure chart this returns the diastolic generator's name, since that one is added
    // first.
    return generators.get(0).getName();
  }

  private void populateChartDataToView() {
    // Each generator adds its own line, so the pressure chart gets three series. The axis setters
    // are called once per generator in list order, so with pressure data the systolic generator's
    // formatters are applied last.
    for (ChartDataGenerator generator : generators) {
      chartView.addLinearChartData(generator.getListX(), generator.getListY(),
          generator.getLineFormatter());
      chartView.setChartYAxisLeft(generator.getAxisYFormatter());
      chartView.setChartXAxisBottom(generator.getAxisXFormatter());

      // A legend entry is collected for each generator that has one, in the order the series were
      // added.
      if (generator.hasLegend()) {
        if (legendData == null) {
          legendData = new ArrayList<LegendData>();
        }
        legendData.add(generator.getLegend());
      }
    }
  }

  /**
   * inicjalizacja komponentów widoku
   */
  private void initViews() {
    chartView = (ChartView) findViewById(R.id.chartView);
    legendView = (LegendView) findViewById(R.id.legendView);
    viewNoData = findViewById(R.id.textNoData);
  }

  /* czesc odpowiedzialna za wywołanie generatora wykresów. Generator powinien zwracać obiekt,
   * zawierający dane do wykresu (lista danych na osie x i y, nazwa serii danych, wygląd serii
   * danych, wygląd osi do wyświetlenia, legenda)
   */
  private void prepareMassData() {
    generators = new ArrayList<ChartDataGenerator>();

    ChartDataGenerator generator = new MassChartGenerator(this);
    generator.generate();

    generators.add(generator);
  }

  private void prepareBMIData() {
    generators = new ArrayList<ChartDataGenerator>();

    ChartDataGenerator generator = new BmiChartGenerator(this);
    generator.generate();

    generators.add(generator);
  }

  private void prepareFatLevelData() {
    generators = new ArrayList<ChartDataGenerator>();

    ChartDataGenerator generator = new FatLevelChartGenerator(this);
    generator.generate();

    generators.add(generator);
  }

  private void prepareWaterLevelData() {
    generators = new ArrayList<ChartDataGenerator>();

    ChartDataGenerator generator = new WaterChartGenerator(this);
    generator.generate();

    generators.add(generator);
  }

  private void prepareCarboData() {
    generators = new ArrayList<ChartDataGenerator>();

    ChartDataGenerator generator = new CarboDataGenerator(this);
    generator.generate();

    generators.add(generator);
  }

  private void prepareProteinData() {
    generators = new ArrayList<ChartDataGenerator>();

    ChartDataGenerator generator = new ProteinDataGenerator(this);
    generator.generate();

    generators.add(generator);
  }

  private void prepareFatData() {
    generators = new ArrayList<ChartDataGenerator>();

    ChartDataGenerator generator = new FatDataGenerator(this);
    generator.generate();

    generators.add(generator);
  }

  private void prepareCaloriesEatenData() {
    generators = new ArrayList<ChartDataGenerator>();

    ChartDataGenerator generator = new CaloriesEatenDataGenerator(this);
    generator.generate();

    generators.add(generator);
  }

  private void prepareCaloriesBurntData() {
    generators = new ArrayList<ChartDataGenerator>();

    ChartDataGenerator generator = new CaloriesBurntDataGenerator(this);
    generator.generate();

    generators.add(generator);
  }

  private void prepareCaloriesSumData() {
    generators = new ArrayList<ChartDataGenerator>();

    ChartDataGenerator generator = new CaloriesSumDataGenerator(this);
    generator.generate();

    generators.add(generator);
  }

  /**
   * Three series share one chart; their order sets the title (first) and the axis formatters
   * applied last (last).
   */
  private void preparePressureData() {
    generators = new ArrayList<ChartDataGenerator>();

    ChartDataGenerator generator = new DiaPressureChartGenerator(this);
    generator.generate();
    generators.add(generator);

    generator = new PulseChartGenerator(this);
    generator.generate();
    generators.add(generator);

    generator = new SysPressureChartGenerator(this);
    generator.generate();
    generators.add(generator);
  }

  private void prepareStepsData() {
    generators = new ArrayList<ChartDataGenerator>();

    // Unlike the other generators, this one takes an extra boolean argument, passed here as false.
    ChartDataGenerator generator = new StepsDataGenerator(this, false);
    generator.generate();

    generators.add(generator);
  }

  private String getStringFromResource(int id) {
    return getResources().getString(id);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean resolved = false;
    switch (item.getItemId()) {
      case android.R.id.home:
        // Finishing on the action-bar home button closes the chart, and the item is still passed
        // to the superclass so it can report whether it handled it.
        finish();
        resolved = super.onOptionsItemSelected(item);
        break;
      default:
        resolved = super.onOptionsItemSelected(item);
    }
    return resolved;
  }

}
