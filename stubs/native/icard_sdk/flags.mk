# icard_sdk reads card fields through Debian's Tesseract (libtesseract-dev, libleptonica-dev).
CFLAGS_icard_sdk := -Wall -Wno-unused-parameter
LDLIBS_icard_sdk := -ltesseract -lleptonica
