/*
 * Marker interface with no members, implemented by each Stock class here.
 */
package uz.islom.stock

interface StockBase
