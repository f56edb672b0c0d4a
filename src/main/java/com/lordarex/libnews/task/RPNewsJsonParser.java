/*
 * JSON parser for the news tasks; it adds nothing to MTJsonParser, and parse only delegates.
 */
package com.lordarex.libnews.task;

import com.lordarex.libcomm.parser.Result;
import com.lordarex.libmars.comm.MTJsonParser;

public class RPNewsJsonParser<Data> extends MTJsonParser<Data> {

  public RPNewsJsonParser(Class<Data> clazz) {
    super(clazz);
  }

  @Override
  protected Result parse(String result) {
    return super.parse(result);
  }
}
