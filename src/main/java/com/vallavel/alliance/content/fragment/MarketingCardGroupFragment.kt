/*
 * Models one GraphQL card group as an immutable value, built from an Apollo `ResponseReader` and
 * written back through a `ResponseFieldMarshaller`. The companion's `invoke` reads each scalar by
 * position in `RESPONSE_FIELDS`, then descends into the nested `MarketingCards` object, whose list
 * entries become `Item`s that carry the fields of `MarketingCardFragment`. Each nested type keeps
 * its own private field table, and its reader and marshaller must index that table the same way.
 * `FRAGMENT_DEFINITION` is the query text whose selections these tables mirror.
 */
package com.vallavel.alliance.content.fragment

import com.vallavel.alliance.content.type.CustomType
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarType
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The defaulted `__typename` only applies when constructing by hand; `invoke` always passes the
 * value read from the response. `id`, `order` and `position` are non-null because their reads use
 * `!!`.
 */
data class MarketingCardGroupFragment(
  val __typename: String = "MarketingCardGroup",
  val id: String,
  val aspectRatio: Double?,
  val analyticsId: String?,
  val analyticsTitle: String?,
  val analyticsCardSize: String?,
  val header: String?,
  val headerTwo: String?,
  val code: String?,
  val order: Int,
  val position: Int,
  val ctaUrl: String?,
  val ctaText: String?,
  val marketingCards: MarketingCards?
) : GraphqlFragment {
  /**
   * Writes fields in the same index order that `invoke` reads them, so a model rebuilt from the
   * written output equals this one.
   */
  override fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The cast is needed because the table is typed as plain `ResponseField`; index 1 is built
      // with `forCustomType`, so the cast holds.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeDouble(RESPONSE_FIELDS[2], aspectRatio)
      writer.writeString(RESPONSE_FIELDS[3], analyticsId)
      writer.writeString(RESPONSE_FIELDS[4], analyticsTitle)
      writer.writeString(RESPONSE_FIELDS[5], analyticsCardSize)
      writer.writeString(RESPONSE_FIELDS[6], header)
      writer.writeString(RESPONSE_FIELDS[7], headerTwo)
      writer.writeString(RESPONSE_FIELDS[8], code)
      writer.writeInt(RESPONSE_FIELDS[9], order)
      writer.writeInt(RESPONSE_FIELDS[10], position)
      writer.writeString(RESPONSE_FIELDS[11], ctaUrl)
      writer.writeString(RESPONSE_FIELDS[12], ctaText)
      // A null `marketingCards` hands a null marshaller to `writeObject`, which records the object
      // field as null rather than omitting it.
      writer.writeObject(RESPONSE_FIELDS[13], marketingCards?.marshaller())
    }
  }

  /**
   * Both the list and its elements may be null, so a response with `items: [card, null]` yields a
   * two-element list whose second entry is null.
   */
  data class MarketingCards(
    val __typename: String = "ModelMarketingCardConnection",
    val items: List<Item?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // A null list skips the lambda body through `value?.forEach`, and a null element passes a
        // null marshaller to `listItemWriter`, so the nulls survive the round trip.
        writer.writeList(RESPONSE_FIELDS[1], items) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value?.marshaller())
          }
        }
      }
    }

    companion object {
      /**
       * Reads this nested object's fields using its own `RESPONSE_FIELDS`, not the outer table, so
       * index 1 here means `items`.
       */
      operator fun invoke(reader: ResponseReader) : MarketingCards {
        // `__typename` is declared non-optional, so a missing value throws a
        // `NullPointerException` here instead of producing a model.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each list element is read as an object and mapped through `Item.invoke`, which reads
        // both the typename and the card fragment from that same element.
        val items = reader.readList<Item>(RESPONSE_FIELDS[1]) { reader ->
          var _items = reader.readObject<Item> { obj ->
            Item(obj)
          }
          
          // The lambda's result becomes the list entry, so a JSON null element stays null rather
          // than being dropped.
          _items
        }
        return MarketingCards(
          __typename,
          items
        )
      }
      
      /**
       * Wraps `invoke` as a `ResponseFieldMapper` for callers that need Apollo's mapper interface;
       * it behaves the same as calling `invoke`.
       */
      fun Mapper(): ResponseFieldMapper<MarketingCards> = ResponseFieldMapper { responseReader ->
        MarketingCards(responseReader)
      }
      
      /**
       * The order here is the index contract shared by `invoke` and `marshaller`: 0 is
       * `__typename`, 1 is the optional `items` list.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          responseName = "__typename",
          fieldName = "__typename",
          arguments = null,
          optional = false,
          conditions = null
        ),
        ResponseField.forList(
          responseName = "items",
          fieldName = "items",
          arguments = null,
          optional = true,
          conditions = null
        )
      )
    }
  }

  /**
   * Holds a card's own typename alongside the fields of `MarketingCardFragment`, read from the
   * same response object.
   */
  data class Item(
    val __typename: String = "MarketingCard",
    val fragments: Item.Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // The fragment marshaller writes into this same writer, so the fragment's fields land
        // beside `__typename` in one object rather than under a nested key.
        fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      /**
       * Reads only index 0 of this class's table for the typename, then hands the same reader to
       * `Fragments`.
       */
      operator fun invoke(reader: ResponseReader) : Item {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Passing the unchanged reader means `MarketingCardFragment` reads its fields from the
        // very object that supplied `__typename`.
        val fragments = Item.Fragments.invoke(reader)
        return Item(
          __typename,
          fragments
        )
      }
      
      fun Mapper(): ResponseFieldMapper<Item> = ResponseFieldMapper { responseReader ->
        Item(responseReader)
      }
      
      /**
       * Only the first entry is referenced by `Item`'s reader and marshaller.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          responseName = "__typename",
          fieldName = "__typename",
          arguments = null,
          optional = false,
          conditions = null
        ),
        ResponseField.forString(
          responseName = "__typename",
          fieldName = "__typename",
          arguments = null,
          optional = false,
          conditions = null
        )
      )
    }

    /**
     * Groups the spread fragments of one item; here that is just `MarketingCardFragment`, which is
     * always present after a successful read.
     */
    data class Fragments(
      val marketingCardFragment: MarketingCardFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
          writer.writeFragment(marketingCardFragment.marshaller())
        }
      }

      companion object {
        operator fun invoke(reader: ResponseReader) : Fragments {
          // `readFragment` returns a nullable result; the `!!` below throws if the fragment could
          // not be read, so no `Item` exists without card data.
          val marketingCardFragment = reader.readFragment<MarketingCardFragment>(RESPONSE_FIELDS[0]) { reader ->
            MarketingCardFragment(reader)
          }
          return Fragments(
            marketingCardFragment = marketingCardFragment!!
          )
        }
        
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { responseReader ->
          Fragments(responseReader)
        }
        
        /**
         * A single fragment entry keyed on `__typename` with no conditions; index 0 is the only
         * one used by `invoke`.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment(
            responseName = "__typename",
            fieldName = "__typename",
            conditions = null
          )
        )
      }
    }
  }

  companion object {
    /**
     * `trimMargin` removes each line's leading spaces up to and including `|`, so the nested
     * selections keep their relative indentation in the final text.
     */
    val FRAGMENT_DEFINITION: String = """fragment MarketingCardGroupFragment on MarketingCardGroup {
      |  __typename
      |  id
      |  aspectRatio
      |  analyticsId
      |  analyticsTitle
      |  analyticsCardSize
      |  header
      |  headerTwo
      |  code
      |  order
      |  position
      |  ctaUrl
      |  ctaText
      |  marketingCards {
      |    __typename
      |    items {
      |      __typename
      |      ...MarketingCardFragment
      |    }
      |  }
      |}""".trimMargin()
    
    /**
     * Reads fields strictly by table index. Indices 0, 1, 9 and 10 are non-optional and forced
     * with `!!`, so a response missing `order` throws. An absent optional such as `header` becomes
     * null.
     */
    operator fun invoke(reader: ResponseReader) : MarketingCardGroupFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // The ID custom scalar is read as a Kotlin `String`; the type argument sets the decoded type
      // the reader returns.
      val id = reader.readCustomType<kotlin.String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val aspectRatio = reader.readDouble(RESPONSE_FIELDS[2])
      val analyticsId = reader.readString(RESPONSE_FIELDS[3])
      val analyticsTitle = reader.readString(RESPONSE_FIELDS[4])
      val analyticsCardSize = reader.readString(RESPONSE_FIELDS[5])
      val header = reader.readString(RESPONSE_FIELDS[6])
      val headerTwo = reader.readString(RESPONSE_FIELDS[7])
      val code = reader.readString(RESPONSE_FIELDS[8])
      val order = reader.readInt(RESPONSE_FIELDS[9])!!
      val position = reader.readInt(RESPONSE_FIELDS[10])!!
      val ctaUrl = reader.readString(RESPONSE_FIELDS[11])
      val ctaText = reader.readString(RESPONSE_FIELDS[12])
      // The nested reader supplied here is scoped to the `marketingCards` object, so
      // `MarketingCards.invoke` sees only that object's keys. A null field leaves `marketingCards`
      // null.
      val marketingCards = reader.readObject<MarketingCards>(RESPONSE_FIELDS[13]) { reader ->
        MarketingCards(reader)
      }
      return MarketingCardGroupFragment(
        __typename,
        id,
        aspectRatio,
        analyticsId,
        analyticsTitle,
        analyticsCardSize,
        header,
        headerTwo,
        code,
        order,
        position,
        ctaUrl,
        ctaText,
        marketingCards
      )
    }
    
    /**
     * Lets Apollo build this fragment through its mapper interface; it delegates straight to
     * `invoke`.
     */
    fun Mapper(): ResponseFieldMapper<MarketingCardGroupFragment> = ResponseFieldMapper { responseReader ->
      MarketingCardGroupFragment(responseReader)
    }
    
    /**
     * Positions here must match every index used in `invoke` and `marshaller`; for example,
     * inserting a field before `order` would shift index 9 onto the wrong field. `optional`
     * mirrors which reads use `!!`.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString(
        responseName = "__typename",
        fieldName = "__typename",
        arguments = null,
        optional = false,
        conditions = null
      ),
      ResponseField.forCustomType(
        responseName = "id",
        fieldName = "id",
        arguments = null,
        optional = false,
        scalarType = CustomType.ID as ScalarType,
        conditions = null
      ),
      ResponseField.forDouble(
        responseName = "aspectRatio",
        fieldName = "aspectRatio",
        arguments = null,
        optional = true,
        conditions = null
      ),
      ResponseField.forString(
        responseName = "analyticsId",
        fieldName = "analyticsId",
        arguments = null,
        optional = true,
        conditions = null
      ),
      ResponseField.forString(
        responseName = "analyticsTitle",
        fieldName = "analyticsTitle",
        arguments = null,
        optional = true,
        conditions = null
      ),
      ResponseField.forString(
        responseName = "analyticsCardSize",
        fieldName = "analyticsCardSize",
        arguments = null,
        optional = true,
        conditions = null
      ),
      ResponseField.forString(
        responseName = "header",
        fieldName = "header",
        arguments = null,
        optional = true,
        conditions = null
      ),
      ResponseField.forString(
        responseName = "headerTwo",
        fieldName = "headerTwo",
        arguments = null,
        optional = true,
        conditions = null
      ),
      ResponseField.forString(
        responseName = "code",
        fieldName = "code",
        arguments = null,
        optional = true,
        conditions = null
      ),
      ResponseField.forInt(
        responseName = "order",
        fieldName = "order",
        arguments = null,
        optional = false,
        conditions = null
      ),
      ResponseField.forInt(
        responseName = "position",
        fieldName = "position",
        arguments = null,
        optional = false,
        conditions = null
      ),
      ResponseField.forString(
        responseName = "ctaUrl",
        fieldName = "ctaUrl",
        arguments = null,
        optional = true,
        conditions = null
      ),
      ResponseField.forString(
        responseName = "ctaText",
        fieldName = "ctaText",
        arguments = null,
        optional = true,
        conditions = null
      ),
      ResponseField.forObject(
        responseName = "marketingCards",
        fieldName = "marketingCards",
        arguments = null,
        optional = true,
        conditions = null
      )
    )
  }
}
