package io.swagger.client.model;

/**
 * UpdateWellnessDataItemRequestNewValues: InEarBBT/data item model named by JsonUtil; the app reads none of its members.
 */
public class UpdateWellnessDataItemRequestNewValues {
}
