package io.swagger.client.model;

/**
 * DeleteMinibcaDataSetResponse: Reply to a delete of data sets.
 */
public class DeleteMinibcaDataSetResponse {
}
