package com.lordarex.libnews.utils;

import java.util.List;

/**
 * List-style access to an adapter's data; positions are zero-based indexes into the list that
 * getAll returns.
 */
public interface DataIO<T>{
  void add(T t);
	void addAt(int position, T t);
	void addAll(List<T> data);
  void addAllAt(int position, List<T> data);
  void remove(T t);
	void removeAt(int position);
	void removeAll(List<T> data);
  void replace(T oldItems, T newItem);
  void replaceAt(int position, T item);
	void replaceAll(List<T> data);
  void clear();
	T get(int position);
  List<T> getAll();
	int getSize();
  boolean contains(T item);
}
