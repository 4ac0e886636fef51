/*
 * Sorts map keys by their numeric values, reorders rows of a 2-D double array by one column
 * through those sorts, and picks a random subset of strings. Each map sort returns "key<sep>value"
 * strings that carry the original value. The separator is ";;" for descSortHashMap2 and
 * ascdSortHashMap and a tab for descSortHashMap. The row sorts use row indexes as keys and parse
 * them back out of the strings.
 */
package edu.washington.cs.kylin.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;
import java.util.Vector;

public class MySort {
	/**
	 * sort the keys of a HashMap by their values, descending
	 * key;;value
	 */
	public static Vector<String> descSortHashMap2(HashMap inMap) {
		Vector<String> re = new Vector<String>();

		HashMap maps = new HashMap();

		Iterator myVeryOwnIterator = inMap.keySet().iterator();
		String key2 = "";
		int i = 0;
		double value = 0.0;
		while (myVeryOwnIterator.hasNext()) {
			key2 = myVeryOwnIterator.next().toString();
			value = new Double(inMap.get(key2).toString());
			maps.put(key2, value + i * 1e-10);
			i++;
		}

		List mapKeys = new ArrayList(maps.keySet());
		List mapValues = new ArrayList(maps.values());
		TreeSet sortedSet = new TreeSet(mapValues);
		Object[] sortedArray = sortedSet.toArray();
		int size = sortedArray.length;
		for (int j = size - 1; j >= 0; j--) {
			key2 = mapKeys.get(mapValues.indexOf(sortedArray[j])).toString();
			re.add(key2 + ";;" + inMap.get(key2).toString());
		}
		return re;
	}

	/**
	 * Sorts the values ascending, then gives each key the highest unused position holding its
	 * value, written to the mirrored slot so keys come out descending. marked stops tied keys from
	 * sharing a slot. Example: {a=1, b=3, c=3} gives [1, 3, 3]; the two 3s fill slots 0 and 1, and
	 * a fills slot 2.
	 */
	public static Vector<String> descSortHashMap(HashMap<String, Double> inMap) {
		double[] values = new double[inMap.size()];
		int i = 0;
		for (String key : inMap.keySet()) {
			values[i] = inMap.get(key);
			i++;
		}
		Arrays.sort(values);

		String[] descKeys = new String[inMap.size()];
		int marked[] = new int[inMap.size()];
		for (String key : inMap.keySet()) {
			double tmpd = inMap.get(key);
			for (i = values.length - 1; i >= 0; i--) {
				if (Math.abs(tmpd - values[i]) < 1e-30
						&& marked[i] < 1) {
					descKeys[values.length - 1 - i] = key;
					marked[i] = 1;
					break;
				}
			}
		}

		Vector<String> re = new Vector<String>();
		for (i = 0; i < descKeys.length; i++) {
			re.add(descKeys[i] + "\t" + inMap.get(descKeys[i]));
		}

		return re;
	}

	/**
	 * Uses the same offset-and-TreeSet method as descSortHashMap2, read from the smallest value
	 * up.
	 */
	public static Vector<String> ascdSortHashMap(HashMap inMap) {
		Vector<String> re = new Vector<String>();

		HashMap maps = new HashMap();

		Iterator myVeryOwnIterator = inMap.keySet().iterator();
		String key2 = "";
		int i = 0;
		double value = 0.0;
		while (myVeryOwnIterator.hasNext()) {
			key2 = myVeryOwnIterator.next().toString();
			value = new Double(inMap.get(key2).toString());
			maps.put(key2, value + i * 1e-10);
			i++;
		}

		List mapKeys = new ArrayList(maps.keySet());
		List mapValues = new ArrayList(maps.values());
		TreeSet sortedSet = new TreeSet(mapValues);
		Object[] sortedArray = sortedSet.toArray();
		int size = sortedArray.length;
		for (int j = 0; j < size; j++) {
			key2 = mapKeys.get(mapValues.indexOf(sortedArray[j])).toString();
			re.add(key2 + ";;" + inMap.get(key2).toString());
		}
		return re;
	}

	/**
	 * Orders rows by column baseDim. data needs at least one row, since data[0] sizes the result.
	 * Each result row is the input's own row array.
	 */
	public static double[][] ascdSortDoubleArrays(double[][] data, int baseDim) {
		double[][] re = new double[data.length][data[0].length];

		HashMap<String, Double> toSort = new HashMap<String, Double>();
		for (int i = 0; i < data.length; i++) {
			toSort.put(i + "", data[i][baseDim]);
		}

		Vector<String> sorted = ascdSortHashMap(toSort);
		for (int i = 0; i < sorted.size(); i++) {
			int idx = Integer.parseInt(sorted.get(i).split(";;")[0]);
			re[i] = data[idx];
		}

		return re;
	}

	public static double[][] descSortDoubleArrays(double[][] data, int baseDim) {
		double[][] re = new double[data.length][data[0].length];

		HashMap<String, Double> toSort = new HashMap<String, Double>();
		for (int i = 0; i < data.length; i++) {
			toSort.put(i + "", data[i][baseDim]);
		}

		// descSortHashMap separates key and value with a tab
		Vector<String> sorted = descSortHashMap(toSort);
		for (int i = 0; i < sorted.size(); i++) {
			int idx = Integer.parseInt(sorted.get(i).split("\t")[0]);
			re[i] = data[idx];
		}

		return re;
	}

	/**
	 * pick sub strs randomly
	 */
	public static Vector<String> pickRandomSubStrVec(Vector<String> oriStrVec, int k) {
		Vector<String> re = new Vector<String>();

		int m = oriStrVec.size();
		Random rgen = new Random(); // Random number generator
		int[] cards = new int[m]; // Create an array large enough
		for (int i = 0; i < cards.length; i++) {
			cards[i] = i; // Initialize the array
		}

		for (int i = 0; i < cards.length; i++) {
			// Generate a random index for
			// an element to swap with the current element i
			int randomPosition = rgen.nextInt(cards.length);

			// Swap
			int temp = cards[i];
			cards[i] = cards[randomPosition];
			cards[randomPosition] = temp;
		}

		for (int i = 0; i < k && i < m; i++) {
			re.add(oriStrVec.get(cards[i]));
		}

		return re;
	}

	public static void main(String[] args) {

	}
}
