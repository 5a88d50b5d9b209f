package com.talrilix.tools;

import com.talrilix.services.Log;

public class Performance {

	/**
	 * Returns the system time used as the start of a performance measurement.
	 * 
	 * @return	The system nanoTime
	 */
	public static long startMeasure(){
	    return System.nanoTime();
	}
	
	/**
	 * Logs the total time elapsed since startTime.
	 * 
	 * @param tag The name of the activity to be performing measurements
	 * @param startTime The startTime where the measure should start
	 */
	public static void endMeasure(String tag, long startTime){
		long 		endTime   	 = 0;
		long 		timeElapsed  = 0; 
		double 		timeInSecond = 0;
		
		endTime   	 = System.nanoTime();
		// Only meaningful when startTime comes from startMeasure, because nanoTime has no fixed
		// origin.
		timeElapsed  = endTime - startTime;
		// 1,500,000,000 ns elapsed logs as 1.5 seconds.
		timeInSecond = timeElapsed / 1000000000.0;
		Log.i("PF", "Perfomance[" + tag + "] = " + timeInSecond + " seconds. ");
	}
}
