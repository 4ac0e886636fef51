/*
 * Computes max, min, average, median and sample standard deviation of doubles; the Vector overload
 * copies into an array first.
 */
package edu.washington.cs.kylin.util;

import java.util.Arrays;
import java.util.Vector;

public class Stats {
	/**
	 * get simple statistics of an array
	 * 
	 * 
	 * @param ds
	 * @return re[0]---maximum number
	 *         re[1]---minimum number
	 *         re[2]---average
	 *         re[3]---median
	 *         re[4]---standard deviation
	 */
	public static double[] simpleDoubleArrayStat(Vector<Double> ds) {
		double[] ds2 = new double[ds.size()];
		for (int i = 0; i < ds.size(); i++) {
			ds2[i] = ds.get(i);
		}
		return simpleDoubleArrayStat(ds2);
	}

	/**
	 * Null or empty input gives five zeros, and a single value fills the first four slots with
	 * deviation 0. The deviation divides by n - 1. ds is sorted in place, so the caller's array is
	 * reordered. Slot 3 takes the element at index n/2 of the sorted array, which for even length
	 * is the upper middle: [4, 1, 3, 2] gives 3.
	 */
	public static double[] simpleDoubleArrayStat(double[] ds) {
		double[] re = new double[5];

		if (ds != null && ds.length == 1) {
			re[0] = ds[0];
			re[1] = ds[0];
			re[2] = ds[0];
			re[3] = ds[0];
			re[4] = 0;
			return re;
		}

		if (ds == null || ds.length == 0)
			return re;

		double max = ds[0];
		double min = ds[0];
		double num = ds.length;
		double sum = 0;
		for (int i = 0; i < num; i++) {
			if (max < ds[i]) {
				max = ds[i];
			}
			if (min > ds[i]) {
				min = ds[i];
			}
			sum += ds[i];
		}
		double average = sum / num;
		double squareSum = 0;
		for (int i = 0; i < num; i++) {
			squareSum += Math.pow(ds[i] - average, 2);
		}

		double std = Math.sqrt(squareSum / (num - 1));

		Arrays.sort(ds);
		double mean = ds[(int) num / 2];

		re[0] = max;
		re[1] = min;
		re[2] = average;
		re[3] = mean;
		re[4] = std;
		return re;
	}

	public static void main(String[] args) {
	}
}
