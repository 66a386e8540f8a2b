package io.swagger.client.model;

/**
 * InearbbtDataSetAttribute: InEarBBT/data item model named by JsonUtil; the app reads none of its members.
 */
public class InearbbtDataSetAttribute {
}
