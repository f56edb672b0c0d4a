/*
 * Callback contract: LoadingDialog passes each non-null background result to doStuffWithResult.
 */
package com.lordarex.libmars.loadingtask;

public interface ResultProvider<Result>{
	void doStuffWithResult(Result result);
}
