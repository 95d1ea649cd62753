/*
 * Thin subclasses that expose the bStats Metrics class and its SingleLineChart and SimplePie
 * charts under this package, passing every argument straight to the bStats constructors.
 */
package com.obretix.streamingdrops.base;

import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's bStats metrics; the jar carries bStats relocated into the plugin's package.
 */
public class Metrics extends org.bstats.bukkit.Metrics {

	public Metrics(JavaPlugin plugin, int serviceId) {
		super(plugin, serviceId);
	}

	/**
	 * A chart that reports one integer per submission, read from the callable.
	 */
	public static class SingleLineChart extends org.bstats.charts.SingleLineChart {
		public SingleLineChart(String chartId, Callable<Integer> callable) {
			super(chartId, callable);
		}
	}

	public static class SimplePie extends org.bstats.charts.SimplePie {
		public SimplePie(String chartId, Callable<String> callable) {
			super(chartId, callable);
		}
	}
}
