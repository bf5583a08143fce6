/*
 * Lombok's @Data generates accessors, equals, hashCode and toString for name.
 */
package com.rendanex.base.test;

import lombok.Data;

@Data
public class Post {
    private String name;
}
