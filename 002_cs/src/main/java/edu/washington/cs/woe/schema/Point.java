package edu.washington.cs.woe.schema;

/**
 * A Point contains the point attribute name and its start/end positions in a
 * sentence.
 */

public class Point {
	/**
	 * Positions are stored as given, with no check that the start comes before the end; unset ones
	 * read as 0.
	 */
	private String name;
	private int s_idx;
	private int e_idx;

	public void setName(String name_in) {
		name = name_in;
	}

	public String getName() {
		return name;
	}

	public void setSIdx(int s_idx_in) {
		s_idx = s_idx_in;
	}

	public int getSIdx() {
		return s_idx;
	}

	public void seteIdx(int e_idx_in) {
		e_idx = e_idx_in;
	}

	public int getEIdx() {
		return e_idx;
	}

	public void printout() {
		System.out.println("Name: " + name);
		System.out.println("S_idx: " + s_idx);
		System.out.println("E_idx: " + e_idx);
	}
}
