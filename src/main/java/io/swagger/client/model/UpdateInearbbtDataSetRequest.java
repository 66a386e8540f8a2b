package io.swagger.client.model;

/**
 * UpdateInearbbtDataSetRequest: InEarBBT/data item model named by JsonUtil; the app reads none of its members.
 */
public class UpdateInearbbtDataSetRequest {
}
