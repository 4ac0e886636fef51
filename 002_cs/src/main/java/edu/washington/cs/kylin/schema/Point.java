/*
 * Names a span by a start and end index; both indices are 0 until set, and printout writes the
 * name and both indices to standard output, one per line.
 */
package edu.washington.cs.kylin.schema;

public class Point {
	private String name;
	private int s_idx;
	private int e_idx;
	
	public Point(){}
	
	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return this.name;
	}

	
	public void setSIdx(int s_idx){
		this.s_idx = s_idx;
	}

	public int getSIdx(){
		return this.s_idx;
	}
	
	public void seteIdx(int e_idx){
		this.e_idx = e_idx;
	}

	public int getEIdx(){
		return this.e_idx;
	}
	
	public void printout(){
		System.out.println("Name: " + this.name);
		System.out.println("S_idx: " + this.s_idx);
		System.out.println("E_idx: " + this.e_idx);
	}
}
