/*
 * JSON parser bound to a target data class that hands parsing to MTJsonParser and returns its
 * Result unchanged.
 */
package com.lordarex.rpauth.task;

import com.lordarex.libcomm.parser.Result;
import com.lordarex.libmars.comm.MTJsonParser;

public class MartianJsonParser<Data> extends MTJsonParser<Data> {
  public MartianJsonParser(Class<Data> dataClass) {
    super(dataClass);
  }

  @Override
  protected Result parse(String jsonContent) {
    Result result = super.parse(jsonContent);
    return result;
  }
}
