package com.lordarex.libnews.utils;

import java.util.List;

/**
 * List-style access to an adapter's data; positions are zero-based indexes into the list that
 * getItems returns.
 */
public interface ListDataSource<T>{
  void add(T t);
	void insert(int position, T t);
	void addAll(List<T> data);
  void insertAll(int position, List<T> data);
  void remove(T t);
	void removeAt(int position);
	void removeAll(List<T> data);
  void replace(T oldItems, T newItem);
  void set(int position, T item);
	void setAll(List<T> data);
  void clear();
	T get(int position);
  List<T> getItems();
	int size();
  boolean contains(T item);
}
