/*
 * Holds an enable switch and a URL list, and getRandomUrl picks one entry uniformly at random.
 */
package com.lordarex.hbnews.data;

import java.util.List;
import java.util.Random;

public class UrlList {
	public boolean enable = false; //$ 导流开关 
	public List<String> urls; //$ 导流链接 

	public String getRandomUrl() {
		// nextInt(0) throws, so urls must be non-null and non-empty before this is called.
		return urls.get((new Random()).nextInt(urls.size()));
	}
	
}
