/*
 * Runs an HTTP list request and serves its items through a ListCache. On success the response
 * holder goes to fillData, its list is stored in the cache, then replaced by the first pageSize
 * cached items matching the where clause and filter args. On failure a new holder from createData
 * is filled from the cache the same way and returned with the error. Every cache read uses the
 * clause and filters as they stand at that moment.
 */
package com.lordarex.libcomm.task;

import android.content.Context;

import com.elrolor.libsupport.ListCache;
import com.elrolor.libsupport.StringUtils;
import com.lordarex.libcomm.http.requests.HttpRequest;
import com.lordarex.libcomm.result.DataResult;
import com.lordarex.libcomm.result.ErrorDataResult;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.result.ListHolder;
import com.lordarex.libcomm.result.Parser;
import com.lordarex.libcomm.result.Result;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public abstract class CachedListTask<Params extends HttpRequest, E, Data extends ListHolder<E>, ResultParser extends Parser> 
                                                                                    extends HttpRequestTask<Params, Data, ResultParser>
                                                                                    implements ResultCallback<Data> {

	private ListCache<E> cache;
	private int pageSize;
	private String whereClause;
	private ArrayList<String> filterArgs = new ArrayList<String>();;
	
	public CachedListTask(Class<Params> paramsClazz, Context context,
			ResultParser resultParser, Hashtable<String, String> keyValues,
			String charset, ListCache<E> cache, int pageSize) {
		super(paramsClazz, context, resultParser, keyValues, charset);
		this.cache = cache;
		this.pageSize = pageSize;
	}

	public CachedListTask(Class<Params> paramsClazz, Context context,
			ResultParser resultParser, String charset, ListCache<E> cache, int pageSize) {
		super(paramsClazz, context, resultParser, charset);
		this.cache = cache;
		this.pageSize = pageSize;
	}

	public CachedListTask(Class<Params> paramsClazz, Context context,
			ResultParser resultParser, ListCache<E> cache, int pageSize) {
		super(paramsClazz, context, resultParser);
		this.cache = cache;
		this.pageSize = pageSize;
	}
	
	/**
	 * Later calls join with AND: addWhere("a=?") then addWhere("b=?") gives "a=? AND b=?".
	 */
	public void addWhere(String where) {
		if (StringUtils.isEmpty(whereClause)) {
			whereClause = where;
		} else {
			whereClause += " AND " + where;
		}
	}
	
	public void addFilter(String arg) {
		filterArgs.add(arg);
	}
	
	public void addFilters(List<String> args) {
		filterArgs.addAll(args);
	}
	
	/**
	 * The live list: caller changes affect later cache loads.
	 */
	public List<String> getFilters() {
	    return filterArgs;
	}
	
	public void setWhereClause(String where) {
		this.whereClause = where;
	}

	@Override
	protected Result doInBackgroundResult(HttpRequest... params) {
		return runCachedRequest(params);
	}
	
	protected Result runCachedRequest(HttpRequest... params) {
	    // Null or rejected payloads come back as ErrorResult here, so they also fall back to the
	    // cache.
	    Result result = super.doInBackgroundResult(params);
        if (result instanceof ErrorResult) {
            // On failure, fall back to the cached items
            Data data = loadCurrent();
            // ErrorDataResult is a DataResult, letting onPostExecute deliver cached data together
            // with the error.
            return new ErrorDataResult<Data>(data, (ErrorResult)result);
        } else if (result instanceof DataResult) {
        	DataResult<Data> dataResult = (DataResult<Data>)result;
            // fillData runs first, so its changes to the list are what gets stored.
            fillData(dataResult.getData());
            cacheData(dataResult.getData());
        } else {
            throw new UnknownError("Result class must be ErrorResult or DataResult");
        }
        return result;
	}
	
	private void cacheData(Data data) {
		// A null list skips storing, but the cached page still replaces it.
		if (data.getList() != null) {
			cache.insertOrUpdate(data.getList());
		}
		// The caller receives the cache's view, so fetched items outside the clause or beyond
		// pageSize are dropped.
		data.setList(loadItems(0, this.pageSize));
	}
	
	private List<E> loadItems(int startIndex, int count) {
		ArrayList<E> items = new ArrayList<E>();
		cache.load(items, startIndex, count, whereClause, filterArgs);
		return items;
	}
	
	private Data loadCurrent() {
		Data data = createData();
		data.setList(loadItems(0, this.pageSize));
		return data;
	}
	
    @Override
    protected void onPostExecute(Result result) {
        // RequestTask runs first and passes an ErrorDataResult to onDataReceived, since it is not
        // an ErrorResult.
        super.onPostExecute(result);
        // Must precede the DataResult check, ErrorDataResult being its subclass.
        if (result instanceof ErrorDataResult) {
            ErrorDataResult<Data> errorResult = (ErrorDataResult<Data>)result;
            onResult(errorResult.getData(), errorResult.getErrorResult());
        } else if (result instanceof DataResult) {
            onResult(((DataResult<Data>) result).getData());
        } else {
            throw new UnknownError("Result class must be ErrorResult or DataResult");
        }
    }
	
	public abstract void onResult(Data data);
	
	public abstract void onResult(Data data, ErrorResult errorResult);
	
	protected abstract Data createData();
	
	protected abstract void fillData(Data data);
	
}
