/*
 * Carries fallback data together with the error that produced it; being a DataResult, it fails
 * instanceof ErrorResult checks.
 */
package com.lordarex.libcomm.result;

public class ErrorDataResult<Data> extends DataResult<Data> {
    
    private ErrorResult errorResult;
    
    public ErrorDataResult(Data data, ErrorResult errorResult) {
        super(data);
        this.errorResult = errorResult;
    }
    
    public ErrorResult getErrorResult() {
        return errorResult;
    }

}
