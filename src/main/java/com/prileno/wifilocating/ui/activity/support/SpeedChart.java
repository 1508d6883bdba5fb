/*
 * Draws measured download speeds as an achartengine line chart inside a given container.
 * SpeedTester drives it: addPoint appends a speed while the series is detached from the dataset,
 * and showSeries or rescale attaches the series again and redraws. reset clears everything for a
 * new test. maxSpeed and minSpeed track the range seen so far, with -1 meaning no point yet, and
 * rescale turns them into Y-axis bounds in steps of 100 KB.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

final class SpeedChart 
{
  private XYMultipleSeriesRenderer renderer;
  private XYSeries series;
  private XYMultipleSeriesDataset dataset;
  
  GraphicalView view;
  
  private LinearLayout container;

  /**
   * The X value for the next point; it goes up by one on each addPoint and returns to 0 on reset.
   */
  private long pointIndex;

  private double minSpeed;
  private double maxSpeed;
  
  private double defaultYMax;
  final SpeedTester owner;

  public SpeedChart(SpeedTester speedTester, LinearLayout chartViewContainer) {
  	owner = speedTester;

      pointIndex = 0;
      
      this.maxSpeed = -1.0;
      this.minSpeed = -1.0;
      
      this.container = chartViewContainer;
      
      this.initChart();
  }
  
  private void initChart()
  {
  	this.renderer = new XYMultipleSeriesRenderer();
  	// Read before the setYAxisMax call below, so it holds the renderer's own default and not 1030.
  	defaultYMax = renderer.getYAxisMax();
  	renderer.setYAxisMin(0.0);
  	renderer.setXAxisMin(0.0);
      renderer.setXAxisMax(20.0);
      renderer.setYAxisMax(1030.0);

      renderer.setYLabels(0);
      renderer.setXLabels(0);
      renderer.setAxesColor(Color.WHITE);
      renderer.setLabelsColor(Color.WHITE);
      renderer.setMargins(new int[] {15, 15, -5, 15});
      renderer.setShowLegend(false);

      renderer.setYLabelsAlign(Paint.Align.LEFT);
      // 显示X轴的刻度坐标  
      for (int i = 0; i < 21; i=i+2) {  
          // Labels X values 0, 2, ... 20 as 0S to 10S, so one X unit stands for half a second.
          renderer.addXTextLabel(1 * i, (i/2) + "S");  
      }

      for (int i = 1; i < 20; i++) {
      	// Blank labels at 100 to 1900 keep the custom grid lines without text until rescale writes
      	// real labels.
      	renderer.addYTextLabel(100 * i, "");
      }
      
      renderer.setShowCustomTextGrid(true);
      
      // 线色   
      XYSeriesRenderer xyRenderer = new XYSeriesRenderer();  
      xyRenderer.setColor(Color.parseColor("#0091e1"));
      // 样式点   
      xyRenderer.setPointStyle(PointStyle.CIRCLE);  
      // 填充
      xyRenderer.setFillPoints(true);  
      xyRenderer.setLineWidth(3);
      // 添加
      renderer.addSeriesRenderer(xyRenderer);  
      series = new XYSeries("rate");  
      dataset = new XYMultipleSeriesDataset();  
      series.add(0, 0);  
      dataset.addSeries(series);  
      // 定义折线图对象   
      view = ChartFactory.getLineChartView(owner.context, dataset, renderer);  
      view.setBackgroundColor(Color.BLACK);
      renderer.setClickEnabled(true);
      // ChartTouchListener passes only down and up through, so a tap reaches ChartClickListener
      // while drags are swallowed.
      view.setOnTouchListener(new ChartTouchListener(this));
      view.setOnClickListener(new ChartClickListener(this));
      container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)); 
  }
  
	public final void restoreYMax()
	{
		renderer.setYAxisMax(defaultYMax);
	}
  
  /**
   * 增加一个点
   * @param speed KB/s
   */
  public final void addPoint(double speed)
  {
      // 从数据集移除   
      dataset.removeSeries(series);  
      // 添加数据   
      series.add(pointIndex++, speed);  
      
      // After this, the series stays detached from the dataset and is not drawn again until
      // showSeries or rescale adds it back.
      if (speed > maxSpeed)
          maxSpeed = speed;
      // -1 marks that no point has been added yet, so the first speed always becomes the minimum.
      if (minSpeed == -1)
          minSpeed = speed;
      else if (speed < minSpeed)
          minSpeed = speed;
  }
  
  /**
   * Leaves the series detached, with the Y axis at 0 to 1030 and blank grid labels; showSeries
   * must run before anything is drawn again.
   */
  public final void reset()
  {
      dataset.removeSeries(series);
      series.clear();
      
      pointIndex = 0;
      maxSpeed = -1.0;
      minSpeed = -1.0;
      
      renderer.setYAxisMin(0.0);
      renderer.setYAxisMax(1030.0);
      // Only the labels at 100 to 1900 are blanked; a label rescale wrote at 0 or -100 is not
      // touched here.
      for (int i = 1; i < 20; i++) {
      	renderer.addYTextLabel(100 * i, "");
      }
  }
  
  public final void showSeries()
  {
      // 把数据集加到数据集合中   
      dataset.addSeries(series);  
      // 数据改变时，绘图视图刷新   
      view.invalidate();  
  }
  
  /**
   * 计算Y轴的范围
   */
  public final void rescale()
  {
      dataset.removeSeries(series);
      
      // Example: max 356 and min 120 give yMax 3 + 1 = 4 and yMin 1 - 1 = 0. The axis then runs
      // from 0 to 430, with labels 0KB to 400KB. A minimum below 100 makes yMin -100.
      double yMax = (int)(maxSpeed / 100.0) + 1;
      double yMin = (int)(minSpeed / 100.0) - 1;
      if (yMax <= yMin)
          yMax = yMin + 1;
      yMin *= 100;
      yMax *= 100;
      yMax += 30;
      renderer.setYAxisMin(yMin);
      renderer.setYAxisMax(yMax);
      // The loop steps in hundreds, from yMin up to the last hundred below yMax, so the extra 30
      // never gets a label of its own.
      for (double i = yMin / 100; i <= yMax / 100; i++) {
      	renderer.addYTextLabel(100 * i, (int)(i * 100) + "KB");
      }
      
      dataset.addSeries(series);
      view.invalidate();
  }
}
