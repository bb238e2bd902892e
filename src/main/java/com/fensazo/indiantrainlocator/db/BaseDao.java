/*
 * Empty base that the store classes in this package extend.
 */
package com.fensazo.indiantrainlocator.db;

abstract class BaseDao {
}
